package org.mimevia.service.core.monitoring;

import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * An operation-level metric definition: name {prefix}.{nameSuffix}, values kept per operation,
 * belonging to the service-level definition svcDef.
 */
public class OpLevelMetricDef {

	private final String m_metricName;
	private final SvcLevelMetricDef m_svcDef;
	private final MetricCategory m_category;
	private final Class<? extends MetricValue> m_valueClass;
	private final MonitoringLevel m_level;

	public OpLevelMetricDef(String prefix, String nameSuffix, SvcLevelMetricDef svcDef, MetricCategory category,
			Class<? extends MetricValue> valueClass, MonitoringLevel level) {
		m_metricName = prefix + "." + nameSuffix;
		m_svcDef = svcDef;
		m_category = category;
		m_valueClass = valueClass;
		m_level = level;
	}

	public String getMetricName() {
		return m_metricName;
	}

	public SvcLevelMetricDef getSvcLevelMetricDef() {
		return m_svcDef;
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
