/*
 * Extends DiffSnapshotView so that, once a snapshot's changes are computed, each changed metric is
 * logged at INFO as one line made of the event name, the metric key and the change.
 */
package org.mimevia.service.core.impl.monitoring.storage;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.Map;

import org.mimevia.service.core.impl.internal.monitoring.DiffSnapshotView;
import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * A storage provider that logs, at each snapshot, the values that changed since its last snapshot:
 * one event "{calEventNamePrefix}.Metrics" per changed metric.
 */
public class DiffBasedSnapshotCALLogger extends DiffSnapshotView {

	private static final Logger LOGGER = Logger.getInstance(DiffBasedSnapshotCALLogger.class.getName());

	private String m_eventName = "Metrics";

	@Override
	public void init(String name, Map<String, String> options) {
		// Without the calEventNamePrefix option the name stays Metrics, and with the prefix Search
		// it becomes Search.Metrics.
		String prefix = options.get("calEventNamePrefix");
		if (prefix != null) {
			m_eventName = prefix + ".Metrics";
		}
	}

	@Override
	public synchronized void saveMetricSnapshot(long timeMillis, Map<String, MetricValue> snapshot) {
		// The diff is computed even when INFO logging is off, so the stored last snapshot stays
		// current for the next comparison.
		super.saveMetricSnapshot(timeMillis, snapshot);
		if (!LOGGER.isLogEnabled(LogLevel.INFO)) {
			return;
		}
		for (Map.Entry<String, MetricValue> entry : getDiff().entrySet()) {
			LOGGER.log(LogLevel.INFO, m_eventName + " " + entry.getKey() + " " + entry.getValue());
		}
	}
}
