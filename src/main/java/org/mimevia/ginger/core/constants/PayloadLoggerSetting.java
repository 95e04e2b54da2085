package org.mimevia.ginger.core.constants;

/**
 * Request/response payload logging: always, never, or only when the call failed.
 */
public enum PayloadLoggerSetting {
	ON, OFF, ERROR_ONLY
}
