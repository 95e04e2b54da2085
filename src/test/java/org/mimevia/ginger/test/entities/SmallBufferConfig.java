package org.mimevia.ginger.test.entities;

import org.mimevia.ginger.common.DefaultResourceConfig;

/** Sets the protostuff buffer below protostuff's minimum (256), so that using it fails. */
public class SmallBufferConfig extends DefaultResourceConfig {
	public SmallBufferConfig() {
		// In place when the shell loads this class, named by its init parameter.
		getApplicationOptions().put("org.mimevia.ginger.internal.protostuff.buffersize", 100);
	}
}
