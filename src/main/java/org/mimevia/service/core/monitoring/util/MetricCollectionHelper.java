package org.mimevia.service.core.monitoring.util;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.mimevia.service.core.monitoring.MetricContext;
import org.mimevia.service.core.monitoring.MonitoringConfig;
import org.mimevia.service.core.monitoring.OpLevelMetricDef;
import org.mimevia.service.core.monitoring.value.LongSumMetricValue;
import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * The server's metric collector: values accumulate per metric and operation, under the key
 * {metricName}[{resourceName}.{operationName}].
 */
public final class MetricCollectionHelper {

	private static volatile MetricCollectionHelper s_serverHelper;

	private final String m_callsMetricName;

	private final ConcurrentMap<String, MetricValue> m_values = new ConcurrentHashMap<String, MetricValue>();

	private MetricCollectionHelper(MonitoringConfig config) {
		m_callsMetricName = config.getMetricPrefix() + ".Calls";
	}

	public static void setServerMetricCollectorHelper(MonitoringConfig config) {
		s_serverHelper = new MetricCollectionHelper(config);
	}

	/**
	 * The collector set up by setServerMetricCollectorHelper, null before.
	 */
	public static MetricCollectionHelper getServerMetricCollectorHelper() {
		return s_serverHelper;
	}

	/**
	 * Counts one call of the context's operation ({prefix}.Calls).
	 */
	public void recordMetricContext(MetricContext context) {
		getValue(m_callsMetricName, context, LongSumMetricValue.class).update(1);
	}

	/**
	 * Adds a time to the metric of the context's operation. Only the server side collects here:
	 * clientSide does not change where the value goes.
	 */
	public static void updateTimeMetric(OpLevelMetricDef metricDef, MetricContext context, long time,
			boolean clientSide) {
		record(metricDef, context, time);
	}

	/**
	 * Adds one to the metric of the context's operation (see updateTimeMetric for clientSide).
	 */
	public static void increaseCountMetric(OpLevelMetricDef metricDef, MetricContext context, boolean clientSide) {
		record(metricDef, context, 1);
	}

	/**
	 * A copy of every value, sorted by key.
	 */
	public Map<String, MetricValue> getSnapshot() {
		Map<String, MetricValue> snapshot = new TreeMap<String, MetricValue>();
		for (Map.Entry<String, MetricValue> entry : m_values.entrySet()) {
			snapshot.put(entry.getKey(), entry.getValue().copy());
		}
		return snapshot;
	}

	private static void record(OpLevelMetricDef metricDef, MetricContext context, long value) {
		MetricCollectionHelper helper = s_serverHelper;
		if (helper == null) {
			// no collector set up: nothing collects
			return;
		}
		helper.getValue(metricDef.getMetricName(), context, metricDef.getValueClass()).update(value);
	}

	private MetricValue getValue(String metricName, MetricContext context, Class<? extends MetricValue> valueClass) {
		String key = metricName + "[" + context.getResourceName() + "." + context.getOperationName() + "]";
		MetricValue value = m_values.get(key);
		if (value == null) {
			MetricValue created;
			try {
				created = valueClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create metric value " + valueClass.getName(), e);
			}
			value = m_values.putIfAbsent(key, created);
			if (value == null) {
				value = created;
			}
		}
		return value;
	}
}
