/*
 * Looks up security endpoints by environment. getEndPoint returns null for a null or unknown
 * environment, while getFallbackEndPoint uses the "dev" entry or else a built-in default.
 */
package org.mimevia.ginger.server.internal.config;

public class SecurityConfigHelper {

	private static final String FALLBACK_ENDPOINT = "http://policy-service.example:8080/PolicyEnforcementService";

	public static String getEndPoint(final String environment, final SecurityConfig config) {
		String endPoint = null;
		if (environment != null) {
			endPoint = config.get(environment);
		}
		return endPoint;
	}

	public static String getFallbackEndPoint(final SecurityConfig config) {
		String endPoint = config.get("dev");
		if (endPoint == null) {
			return FALLBACK_ENDPOINT;
		}
		return endPoint;
	}
}
