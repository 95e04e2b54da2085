package org.mimevia.ginger.core.utils;

public final class I18nUtils {

	private static final String DEFAULT_CHARSET = "UTF-8";

	private I18nUtils() {
	}

	/**
	 * @param contentType a Content-Type header value, may be null
	 * @return its charset parameter, null when it has none
	 */
	public static String getCharset(String contentType) {
		if (contentType == null) {
			return null;
		}
		String[] parts = contentType.split(";");
		for (int i = 1; i < parts.length; i++) {
			String param = parts[i].trim();
			int eq = param.indexOf('=');
			if (eq > 0 && "charset".equalsIgnoreCase(param.substring(0, eq).trim())) {
				String charset = param.substring(eq + 1).trim();
				if (charset.length() > 1 && charset.startsWith("\"") && charset.endsWith("\"")) {
					charset = charset.substring(1, charset.length() - 1);
				}
				return charset.isEmpty() ? null : charset;
			}
		}
		return null;
	}

	public static String getDefaultCharset() {
		return DEFAULT_CHARSET;
	}
}
