package org.mimevia.service.core.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class ParseUtils {

	private ParseUtils() {
		// utility class
	}

	/**
	 * Parses an XML resource of the class path (context class loader, else this class's loader).
	 * @throws FileNotFoundException when the resource is absent
	 */
	public static Document parseConfig(String classpathResource, boolean validating)
			throws ParserConfigurationException, SAXException, IOException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ParseUtils.class.getClassLoader();
		}
		InputStream in = loader.getResourceAsStream(classpathResource);
		if (in == null) {
			throw new FileNotFoundException("Resource not found on the class path: " + classpathResource);
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(validating);
			return factory.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}
}
