package org.mimevia.ginger.server.internal.container.jersey.provider;

/**
 * Reloads the JAX-RS application, e.g. after resource classes were registered or unregistered.
 */
public interface Reloader {

	/**
	 * Call after registering or unregistering resource classes; with no argument, the whole
	 * application is reloaded.
	 */
	void reload();
}
