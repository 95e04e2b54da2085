package org.mimevia.ginger.test.logging;

import java.util.HashMap;
import java.util.Map;

import org.mimevia.ginger.common.DefaultResourceConfig;
import org.mimevia.ginger.test.ShellServer;

/** A test application's resource config: the default options, then those a test put in OPTIONS. */
public class Options extends DefaultResourceConfig {

	/**
	 * Shared by every server started through this class and never cleared here, so a test must set
	 * its entries before start() and remove them afterwards.
	 */
	public static final Map<String, Object> OPTIONS = new HashMap<String, Object>();

	public Options() {
		// This runs after the superclass's defaults, so an entry here replaces a default with the
		// same key.
		getApplicationOptions().putAll(OPTIONS);
	}

	/** Starts the shell on this package's resources with this resource config. */
	public static ShellServer start() throws Exception {
		return ShellServer.start("org.mimevia.ginger.test.logging",
				"org.mimevia.ginger.config.resource.config.class", Options.class.getName());
	}
}
