/*
 * Base type for named REST server status components, with a static registry shared across all
 * subclasses. Registration is keyed by the component's name, and the first component registered
 * under a name is the one kept.
 */
package org.mimevia.ginger.common.monitoring;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A status component of the REST server, registered once by its name.
 */
public abstract class BaseRestServerBrowserComponentStatus {

	private static final Logger LOGGER = Logger.getInstance(BaseRestServerBrowserComponentStatus.class.getName());

	/**
	 * Keyed by component name; one map for every subclass, and entries are never removed.
	 */
	private static final ConcurrentMap<String, BaseRestServerBrowserComponentStatus> s_components =
			new ConcurrentHashMap<String, BaseRestServerBrowserComponentStatus>();

	private final String m_name;

	protected BaseRestServerBrowserComponentStatus(String name) {
		m_name = name;
	}

	public String getName() {
		return m_name;
	}

	public static void initializeCompStatus(BaseRestServerBrowserComponentStatus compStatus) {
		// putIfAbsent keeps the first component under a name; later ones are dropped without a log
		// line. A null name throws NullPointerException from ConcurrentHashMap.
		if (s_components.putIfAbsent(compStatus.getName(), compStatus) == null) {
			if (LOGGER.isInfoEnabled())
				LOGGER.log(LogLevel.INFO, "Component status " + compStatus.getName() + " registered");
		}
	}
}
