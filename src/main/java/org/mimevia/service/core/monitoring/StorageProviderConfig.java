/*
 * Mutable bean for one storage provider: its name, the class to instantiate and the options handed
 * to it. Options start as an empty map, so getOptions returns null only after setOptions(null).
 */
package org.mimevia.service.core.monitoring;

import java.util.Collections;
import java.util.Map;

public class StorageProviderConfig {

	private String m_name;
	private String m_classname;
	/**
	 * The default empty map cannot be modified, so callers adding options must pass their own map.
	 */
	private Map<String, String> m_options = Collections.emptyMap();

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getClassname() {
		return m_classname;
	}

	/**
	 * Names the provider's class; the monitoring system makes its own instance of it.
	 */
	public void setClassname(MetricsStorageProvider provider) {
		// The provider must be non-null; for a subclass instance, the subclass name is recorded.
		m_classname = provider.getClass().getName();
	}

	public Map<String, String> getOptions() {
		return m_options;
	}

	public void setOptions(Map<String, String> options) {
		m_options = options;
	}
}
