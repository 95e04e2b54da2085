package org.mimevia.service.core.impl.internal.monitoring;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.mimevia.service.core.monitoring.MetricsStorageProvider;
import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * A storage provider that keeps what changed between the last two snapshots.
 */
public class DiffSnapshotView implements MetricsStorageProvider {

	private Map<String, MetricValue> m_lastSnapshot = Collections.emptyMap();

	private volatile Map<String, MetricValue> m_diff = Collections.emptyMap();

	@Override
	public void init(String name, Map<String, String> options) {
		// no options
	}

	@Override
	public synchronized void saveMetricSnapshot(long timeMillis, Map<String, MetricValue> snapshot) {
		Map<String, MetricValue> diff = new TreeMap<String, MetricValue>();
		for (Map.Entry<String, MetricValue> entry : snapshot.entrySet()) {
			MetricValue change = entry.getValue().diff(m_lastSnapshot.get(entry.getKey()));
			if (!change.isZero()) {
				diff.put(entry.getKey(), change);
			}
		}
		m_lastSnapshot = snapshot;
		m_diff = Collections.unmodifiableMap(diff);
	}

	/**
	 * The values that changed between the last two snapshots (metric key -> the change).
	 */
	public Map<String, MetricValue> getDiff() {
		return m_diff;
	}
}
