/*
 * Kinds a metric definition can be filed under: timing or error.
 */
package org.mimevia.service.core.monitoring;

public enum MetricCategory {
	Timing, Error
}
