/*
 * Thread-safe running average: each update adds one to the count and the value to the total. Copy
 * and diff build detached instances through create, and every method locks the instance it is
 * called on.
 */
package org.mimevia.service.core.monitoring.value;

import java.util.Locale;

/**
 * Count and total of the recorded numbers, giving their average.
 */
public class AverageMetricValue extends MetricValue {

	private long m_count;
	private long m_total;

	@Override
	public synchronized void update(long value) {
		m_count++;
		m_total += value;
	}

	@Override
	public synchronized MetricValue copy() {
		return create(m_count, m_total);
	}

	@Override
	public synchronized MetricValue diff(MetricValue earlier) {
		if (earlier == null) {
			return copy();
		}
		AverageMetricValue other = (AverageMetricValue) earlier;
		// Both fields are subtracted, so this value (count 5, total 20) minus earlier (count 3,
		// total 9) gives count 2, total 11; earlier must be an AverageMetricValue or the cast
		// throws.
		return create(m_count - other.getCount(), m_total - other.getTotal());
	}

	@Override
	public synchronized boolean isZero() {
		return m_count == 0;
	}

	public synchronized long getCount() {
		return m_count;
	}

	public synchronized long getTotal() {
		return m_total;
	}

	public synchronized double getAverage() {
		// An empty value averages 0 rather than dividing by zero; count 4 with total 10 gives 2.5.
		return m_count == 0 ? 0 : (double) m_total / m_count;
	}

	@Override
	public synchronized String toString() {
		// Locale.ROOT keeps a dot as the decimal separator whatever the default locale is.
		return "count=" + m_count + ",total=" + m_total + ",avg=" + String.format(Locale.ROOT, "%.2f", getAverage());
	}

	private static AverageMetricValue create(long count, long total) {
		AverageMetricValue value = new AverageMetricValue();
		value.m_count = count;
		value.m_total = total;
		return value;
	}
}
