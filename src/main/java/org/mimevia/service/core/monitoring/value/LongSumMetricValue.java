/*
 * Thread-safe long sum: update adds to it, copy and diff return detached instances through create,
 * and every method locks the instance it is called on.
 */
package org.mimevia.service.core.monitoring.value;

/**
 * The sum of the recorded numbers (a count when each is 1).
 */
public class LongSumMetricValue extends MetricValue {

	private long m_sum;

	@Override
	public synchronized void update(long value) {
		m_sum += value;
	}

	@Override
	public synchronized MetricValue copy() {
		return create(m_sum);
	}

	@Override
	public synchronized MetricValue diff(MetricValue earlier) {
		if (earlier == null) {
			return copy();
		}
		// A sum of 12 minus an earlier 5 gives 7; earlier must be a LongSumMetricValue or the cast
		// throws.
		return create(m_sum - ((LongSumMetricValue) earlier).getSum());
	}

	@Override
	public synchronized boolean isZero() {
		return m_sum == 0;
	}

	public synchronized long getSum() {
		return m_sum;
	}

	@Override
	public synchronized String toString() {
		return "sum=" + m_sum;
	}

	private static LongSumMetricValue create(long sum) {
		LongSumMetricValue value = new LongSumMetricValue();
		value.m_sum = sum;
		return value;
	}
}
