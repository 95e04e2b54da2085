/*
 * Immutable definition pairing a dotted metric name with the MetricValue class that holds its
 * values.
 */
package org.mimevia.service.core.monitoring;

import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * A service-level metric definition: name {prefix}.{nameSuffix}.
 */
public class SvcLevelMetricDef {

	private final String m_metricName;
	private final Class<? extends MetricValue> m_valueClass;

	public SvcLevelMetricDef(String prefix, String nameSuffix, MetricCategory category,
			Class<? extends MetricValue> valueClass, MonitoringLevel level) {
		// Prefix "Svc" and suffix "Time" give "Svc.Time"; a null part is written as "null".
		m_metricName = prefix + "." + nameSuffix;
		m_valueClass = valueClass;
	}

	public String getMetricName() {
		return m_metricName;
	}

	public Class<? extends MetricValue> getValueClass() {
		return m_valueClass;
	}
}
