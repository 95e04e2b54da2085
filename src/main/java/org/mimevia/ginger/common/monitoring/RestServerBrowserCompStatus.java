/*
 * Registers one RestServerBrowser component status; the synchronized flag check makes repeated or
 * concurrent calls create and register it only once.
 */
package org.mimevia.ginger.common.monitoring;

public final class RestServerBrowserCompStatus extends BaseRestServerBrowserComponentStatus {

	private static boolean s_isCompStatusInitialized = false;

	private RestServerBrowserCompStatus() {
		super("RestServerBrowser");
	}

	public static synchronized void initializeCompStatus () {
		if (! s_isCompStatusInitialized) {
			s_isCompStatusInitialized = true;
			BaseRestServerBrowserComponentStatus.initializeCompStatus(new RestServerBrowserCompStatus());
		}
	}

}
