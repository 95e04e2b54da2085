/*
 * A JAXB root element named thing, with two public fields. The no-argument constructor is there
 * for unmarshalling, and the two-argument one lets the resource build instances.
 */
package org.mimevia.ginger.test.app;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "thing")
public class Thing {

	public String name;
	public int size;

	public Thing() {
	}

	public Thing(String name, int size) {
		this.name = name;
		this.size = size;
	}
}
