/*
 * Levels a metric definition can be given; NORMAL is the only one.
 */
package org.mimevia.service.core.monitoring;

public enum MonitoringLevel {
	NORMAL
}
