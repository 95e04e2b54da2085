package org.mimevia.ginger.core.constants;

/**
 * Whether the URL transaction is renamed after the dispatched resource method.
 */
public enum CustomCalTransNameSetting {
	ON, OFF
}
