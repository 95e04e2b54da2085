/*
 * Base for the server metric groups: it passes fixed group strings and the given dimensions to
 * MetricGroup and requires two updateMetric overloads, one reading from a MessageContext and one
 * taking a raw value.
 */
package org.mimevia.ginger.common.monitoring;

import java.util.SortedMap;

import org.mimevia.ginger.common.MessageContext;
import org.ebaysf.mcf.core.MetricGroup;

public abstract class GingerServerMetrics extends MetricGroup {

	public GingerServerMetrics(final SortedMap<String, String> dimensions) {
		super("SERVICES", "GINGER_Server", dimensions);
	}

	public abstract void updateMetric(MessageContext ctx, String metricName);

	public abstract void updateMetric(String metricName, long timeTaken);

}
