package org.mimevia.service.core.monitoring;

import java.util.Map;

public interface MonitoringConfig {

	/** Prefix of the metric names the monitoring system itself makes. */
	String getMetricPrefix();

	/** The storage providers that get each snapshot, by name. */
	Map<String, StorageProviderConfig> getStorageProviders();

	/** The class holding the metric definitions. */
	Class<?> getDefaultMetricDefsClass();
}
