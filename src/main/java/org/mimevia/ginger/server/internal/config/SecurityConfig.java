/*
 * Maps environment names to endpoint values; putAll merges entries, with later keys overwriting
 * earlier ones.
 */
package org.mimevia.ginger.server.internal.config;

import java.util.HashMap;
import java.util.Map;

public class SecurityConfig {

	private Map<String, String> endPoints = new HashMap<String, String>();

	public String get(String env) {
		return endPoints.get(env);
	}

	public void putAll(Map<String, String> map) {
		endPoints.putAll(map);
	}

}
