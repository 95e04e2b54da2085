/*
 * Null check that throws a NullPointerException with no message, else returns its argument.
 */
package org.mimevia.service.core.utils;

public final class Preconditions {

	private Preconditions() {
		// utility class
	}

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}
}
