package org.mimevia.ginger.core.constants;

/**
 * Whether the request line and headers are logged as events of the URL transaction.
 */
public enum LogInnerCALEventsSetting {
	ON, OFF
}
