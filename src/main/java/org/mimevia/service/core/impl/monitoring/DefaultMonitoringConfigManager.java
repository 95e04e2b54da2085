/*
 * MonitoringConfigManager that returns, on every call, the MonitoringConfig it was constructed
 * with.
 */
package org.mimevia.service.core.impl.monitoring;

import org.mimevia.service.core.monitoring.MonitoringConfig;
import org.mimevia.service.core.monitoring.MonitoringConfigManager;

public class DefaultMonitoringConfigManager implements MonitoringConfigManager {

	/**
	 * Set once in the constructor without a null check, so getMonitoringConfig returns whatever
	 * was passed in.
	 */
	private final MonitoringConfig m_config;

	public DefaultMonitoringConfigManager(MonitoringConfig config) {
		m_config = config;
	}

	@Override
	public MonitoringConfig getMonitoringConfig() {
		return m_config;
	}
}
