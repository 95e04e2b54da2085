package org.mimevia.service.core.monitoring;

import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * An operation-level metric definition of the service-level definition svcDef: name {prefix}.{nameSuffix},
 * values kept per operation.
 */
public class OpLevelMetricDef extends SvcLevelMetricDef {

	public OpLevelMetricDef(String prefix, String nameSuffix, SvcLevelMetricDef svcDef, MetricCategory category,
			Class<? extends MetricValue> valueClass, MonitoringLevel level) {
		super(prefix, nameSuffix, category, valueClass, level);
	}
}
