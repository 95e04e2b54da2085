/*
 * Registers the single "RestServerMonitoring" status component in the base class registry, at most
 * once per loaded class.
 */
package org.mimevia.ginger.common.monitoring;

public final class RestServerMonitoringCompStatus extends BaseRestServerBrowserComponentStatus {

	/**
	 * Read and written only inside the synchronized static method, so the class lock guards it.
	 */
	private static boolean s_isCompStatusInitialized = false;

	private RestServerMonitoringCompStatus() {
		super("RestServerMonitoring");
	}

	public static synchronized void initializeCompStatus () {
		if (! s_isCompStatusInitialized) {
			// The flag is set before registering, so a repeated call never creates a second
			// instance.
			s_isCompStatusInitialized = true;
			BaseRestServerBrowserComponentStatus.initializeCompStatus(new RestServerMonitoringCompStatus());
		}
	}

}
