/*
 * Tracks per-minute call and error counts, total response latency and counts by HTTP status class,
 * each in its own AtomicLong. The updateMetric overloads route an incoming metric name to one
 * counter, and the @Metric getters return each value and reset it to zero atomically, so every
 * report covers one interval.
 */
package org.mimevia.ginger.common.monitoring;

import java.util.SortedMap;
import java.util.concurrent.atomic.AtomicLong;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.common.impl.internal.utils.MetricUtil;
import org.ebaysf.mcf.annotation.Metric;
import org.ebaysf.mcf.core.Resolution;

public class GingerServer1MinMetrics extends GingerServerMetrics {
	private final AtomicLong callCount = new AtomicLong();
	private final AtomicLong errorCount = new AtomicLong();
	private final AtomicLong totalTime = new AtomicLong();
	private final AtomicLong httpStatus200Count = new AtomicLong();
	private final AtomicLong httpStatusXXXCount = new AtomicLong();
	private final AtomicLong httpStatus4XXCount = new AtomicLong();
	private final AtomicLong httpStatus5XXCount = new AtomicLong();

	public GingerServer1MinMetrics(final SortedMap<String, String> dimensions) {
		super(dimensions);
	}

	@Override
	public Resolution getResolution() {
		return Resolution.ONE_MINUTE;
	}

	@Metric(name = "CallCount")
	public int getAndResetCallCount() {
		// The long counter is narrowed to int on read, which keeps the exact value only while the
		// count stays within int range.
		return (int) callCount.getAndSet(0);
	}

	@Metric(name = "Errors")
	public int getAndResetErrorCount() {
		return (int) errorCount.getAndSet(0);
	}

	@Metric(name = "Latency")
	public long getAndResetTotalTime() {
		return totalTime.getAndSet(0);
	}

	@Metric(name = "HttpStatus200Count")
	public int getAndResetHttpStatus200Count() {
		return (int) httpStatus200Count.getAndSet(0);
	}

	@Metric(name = "HttpStatusXXXCount")
	public int getAndResetHttpStatusXXXCount() {
		return (int) httpStatusXXXCount.getAndSet(0);
	}

	@Metric(name = "HttpStatus4XXCount")
	public int getAndResetHttpStatus4XXCount() {
		return (int) httpStatus4XXCount.getAndSet(0);
	}

	@Metric(name = "HttpStatus5XXCount")
	public int getAndResetHttpStatus5XXCount() {
		return (int) httpStatus5XXCount.getAndSet(0);
	}

	public void incrementCallCount() {
		callCount.incrementAndGet();
	}

	public void incrementErrorCount() {
		errorCount.incrementAndGet();
	}

	public void addTotalTime(final long value) {
		// Latency is scaled down by 1,000,000 with integer division, so a value of 3,999,999 adds
		// 3; the status counters below add their value unscaled.
		totalTime.addAndGet(value / 1000000);
	}

	public void addHttpStatus200Count(final long value) {
		httpStatus200Count.addAndGet(value);
	}

	public void addHttpStatusXXXCount(final long value) {
		httpStatusXXXCount.addAndGet(value);
	}

	public void addHttpStatus5XXCount(final long value) {
		httpStatus5XXCount.addAndGet(value);
	}

	public void addHttpStatus4XXCount(final long value) {
		httpStatus4XXCount.addAndGet(value);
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
        // Calling equalsIgnoreCase on the constant means a null name matches nothing instead of
        // throwing, and the uppercase XX in the status names does not affect matching.
        if ("org.mimevia.ginger.time.response".equalsIgnoreCase(metricName)) {
            addTotalTime(value);
        } else if ("org.mimevia.ginger.errorcount".equalsIgnoreCase(metricName)) {
            // Error and call counts rise by exactly one per call; the value argument is ignored
            // for these two names.
            incrementErrorCount();
        } else if ("org.mimevia.ginger.callcount".equalsIgnoreCase(metricName)) {
            incrementCallCount();
        } else if ("org.mimevia.ginger.httpstatus200".equalsIgnoreCase(metricName)) {
            addHttpStatus200Count(value);
        } else if ("org.mimevia.ginger.httpstatus4XX".equalsIgnoreCase(metricName)) {
            addHttpStatus4XXCount(value);
        } else if ("org.mimevia.ginger.httpstatus5XX".equalsIgnoreCase(metricName)) {
            addHttpStatus5XXCount(value);
        } else if ("org.mimevia.ginger.httpstatusXXX".equalsIgnoreCase(metricName)) {
            addHttpStatusXXXCount(value);
        }
    }

    @Override
    public void updateMetric(final MessageContext ctx, final String metricName) {
        // Only a property present in the context is applied, and it must hold a Long or the cast
        // throws ClassCastException, so even callcount and errorcount need a Long property present
        // to be counted.
        if (ctx.getProperty(metricName) != null) {
            final long value = (Long) ctx.getProperty(metricName);
            updateMetric(metricName, value);
        }
    }

}
