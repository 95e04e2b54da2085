/*
 * Accumulates five timing totals (application, pipeline request, pipeline response, serialization,
 * deserialization) for a ten-minute reporting interval. Callers feed values through either
 * updateMetric overload, which maps a metric name to one of the add methods, and each @Metric
 * getter returns its running total and resets it to zero in one atomic step. The totals are
 * AtomicLong fields, so concurrent requests can add to them without locking.
 */
package org.mimevia.ginger.common.monitoring;

import java.util.SortedMap;
import java.util.concurrent.atomic.AtomicLong;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.common.impl.internal.utils.MetricUtil;
import org.ebaysf.mcf.annotation.Metric;
import org.ebaysf.mcf.core.Resolution;

public class GingerServer10MinMetrics extends GingerServerMetrics {
	private final AtomicLong pipelineRequestTime = new AtomicLong();
	private final AtomicLong pipelineResponseTime = new AtomicLong();
	private final AtomicLong deserializationTime = new AtomicLong();
	private final AtomicLong serializationTime = new AtomicLong();
	private final AtomicLong applicationTime = new AtomicLong();

	public GingerServer10MinMetrics(final SortedMap<String, String> dimensions) {
		super(dimensions);
	}

	@Metric(name = "PipelineRequestTime")
	public long getAndResetPipelineRequestTime() {
		// getAndSet(0) reads and clears together, so a value added between a separate read and
		// reset cannot be lost, and each report covers only what arrived since the previous one.
		return pipelineRequestTime.getAndSet(0);
	}

	@Metric(name = "PipelineResponseTime")
	public long getAndResetPipelineResponseTime() {
		return pipelineResponseTime.getAndSet(0);
	}

	@Metric(name = "DeserializationTime")
	public long getAndResetDeserializationTime() {
		return deserializationTime.getAndSet(0);
	}

	@Metric(name = "SerializationTime")
	public long getAndResetSerializationTime() {
		return serializationTime.getAndSet(0);
	}

	@Metric(name = "ApplicationTime")
	public long getAndResetApplicationTime() {
		return applicationTime.getAndSet(0);
	}

	public void addSerializationTime(final long value) {
		// Each value is scaled down by 1,000,000 with integer division before it is added, so
		// 2,500,000 adds 2 and anything below 1,000,000 adds 0; remainders are dropped per call,
		// not per total.
		serializationTime.addAndGet(value / 1000000);
	}

	public void addDeserializationTime(final long value) {
		deserializationTime.addAndGet(value / 1000000);
	}

	public void addPipelineResponseTime(final long value) {
		pipelineResponseTime.addAndGet(value / 1000000);
	}

	public void addPipelineRequestTime(final long value) {
		pipelineRequestTime.addAndGet(value / 1000000);
	}

	public void addApplicationTime(final long value) {
		applicationTime.addAndGet(value / 1000000);
	}

	@Override
	public Resolution getResolution() {
		return Resolution.TEN_MINUTES;
	}

	@Override
	public boolean preReport() {
		if (MetricUtil.isMCFEnabled()) {
			return true;
		}
		return false;
	}

	@Override
	public void postReport() {

	}

    @Override
    public void updateMetric(final String metricName, final long value) {
        // Names are matched case-insensitively against the prefix plus a suffix; a name matching
        // none of the five branches is ignored without error.
        if (metricName.equalsIgnoreCase("org.mimevia.ginger" + ".time.resource")){
            addApplicationTime(value);
        } else if (metricName.equalsIgnoreCase("org.mimevia.ginger" + ".time.pipelinerequesttime")) {
            addPipelineRequestTime(value);
        } else if (metricName.equalsIgnoreCase("org.mimevia.ginger" + ".time.pipelineresponsetime")) {
            addPipelineResponseTime(value);
        } else if (metricName.equalsIgnoreCase("org.mimevia.ginger" + ".time.serialization")) {
            addSerializationTime(value);
        } else if (metricName.equalsIgnoreCase("org.mimevia.ginger" + ".time.deserialization")) {
            addDeserializationTime(value);
        }
    }

    @Override
    public void updateMetric(final MessageContext ctx, final String metricName) {
        // A missing property skips the update; a present one must hold a Long, or the cast throws
        // ClassCastException.
        if(ctx.getProperty(metricName) != null) {
            final long value = (Long) ctx.getProperty(metricName);
            updateMetric(metricName, value);
        }

    }

}
