package org.mimevia.service.core.monitoring;

import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * A service-level metric definition: name {prefix}.{nameSuffix}.
 */
public class SvcLevelMetricDef {

	private final String m_metricName;
	private final MetricCategory m_category;
	private final Class<? extends MetricValue> m_valueClass;
	private final MonitoringLevel m_level;

	public SvcLevelMetricDef(String prefix, String nameSuffix, MetricCategory category,
			Class<? extends MetricValue> valueClass, MonitoringLevel level) {
		m_metricName = prefix + "." + nameSuffix;
		m_category = category;
		m_valueClass = valueClass;
		m_level = level;
	}

	public String getMetricName() {
		return m_metricName;
	}

	public MetricCategory getCategory() {
		return m_category;
	}

	public Class<? extends MetricValue> getValueClass() {
		return m_valueClass;
	}

	public MonitoringLevel getLevel() {
		return m_level;
	}
}
