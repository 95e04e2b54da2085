/*
 * MonitoringConfig that holds only the metric prefix passed to its constructor. It reports no
 * storage providers and no default metric definitions class.
 */
package org.mimevia.service.core.impl.monitoring;

import java.util.HashMap;
import java.util.Map;

import org.mimevia.service.core.monitoring.MonitoringConfig;
import org.mimevia.service.core.monitoring.StorageProviderConfig;

/**
 * A monitoring configuration without storage providers or metric definitions; subclasses add them.
 */
public class DefaultMonitoringConfig implements MonitoringConfig {

	private final String m_metricPrefix;

	public DefaultMonitoringConfig(String metricPrefix) {
		m_metricPrefix = metricPrefix;
	}

	@Override
	public String getMetricPrefix() {
		return m_metricPrefix;
	}

	@Override
	public Map<String, StorageProviderConfig> getStorageProviders() {
		// Returns a new empty map on each call, so entries a caller adds never show up in a later
		// call.
		return new HashMap<String, StorageProviderConfig>();
	}

	@Override
	public Class<?> getDefaultMetricDefsClass() {
		// Returns null to signal that there is no default definitions class.
		return null;
	}
}
