/*
 * A greeting's text and language code, bound to the XML root element "greeting"; the JSON and XML
 * providers build it with the no-argument constructor and fill it through the setters.
 */
package org.mimevia.example;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A greeting, read and written as JSON and as XML.
 */
@XmlRootElement(name = "greeting")
public class Greeting {

	private String text;
	private String language;

	/**
	 * JAXB needs this no-argument constructor to create the bean before it sets the fields.
	 */
	public Greeting() {
	}

	public Greeting(String text, String language) {
		this.text = text;
		this.language = language;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
