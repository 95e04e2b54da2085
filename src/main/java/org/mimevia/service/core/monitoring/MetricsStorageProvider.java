package org.mimevia.service.core.monitoring;

import java.util.Map;

import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * Receives the metric snapshots of the monitoring system. Made from its class name (public no-argument constructor).
 */
public interface MetricsStorageProvider {

	void init(String name, Map<String, String> options);

	/**
	 * @param snapshot metric key -> a copy of the value accumulated since start
	 */
	void saveMetricSnapshot(long timeMillis, Map<String, MetricValue> snapshot);
}
