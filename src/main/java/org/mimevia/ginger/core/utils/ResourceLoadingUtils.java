package org.mimevia.ginger.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.mimevia.service.core.utils.IOUtils;

public final class ResourceLoadingUtils {

	private ResourceLoadingUtils() {
	}

	/**
	 * @param path the class path resource name (no leading '/')
	 * @return the bytes of the resource
	 * @throws FileNotFoundException when the class loader has no such resource
	 */
	public static byte[] loadResource(String path, ClassLoader classLoader) throws IOException {
		InputStream in = classLoader.getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException("Resource not found: " + path);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			IOUtils.copy(in, out);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static String makeErrorMessage(String path, Throwable cause) {
		return "Could not load resource " + path + ": " + cause;
	}
}
