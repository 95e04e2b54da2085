package org.mimevia.service.core.monitoring.value;

/**
 * An accumulating metric value. Subclasses have a public no-argument constructor (values are made from the
 * value class of a metric definition) and are thread safe.
 */
public abstract class MetricValue {

	/** Adds one recorded number (a time, a count). */
	public abstract void update(long value);

	/** A consistent copy of the value as it is now. */
	public abstract MetricValue copy();

	/** What was added since the earlier copy of this value (all of it when earlier is null). */
	public abstract MetricValue diff(MetricValue earlier);

	/** Whether nothing was recorded. */
	public abstract boolean isZero();
}
