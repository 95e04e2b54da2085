/*
 * Blank tests: null, empty, or only characters that trim strips count as blank.
 */
package org.mimevia.service.core.utils;

public final class StringUtils {

	private StringUtils() {
		// utility class
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
