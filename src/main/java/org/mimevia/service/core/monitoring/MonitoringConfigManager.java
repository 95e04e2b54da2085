/*
 * Supplies the MonitoringConfig that the monitoring classes read through one getter.
 */
package org.mimevia.service.core.monitoring;

public interface MonitoringConfigManager {

	MonitoringConfig getMonitoringConfig();
}
