package org.mimevia.ginger.test.entities;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/** A JAXB bean: "label" in JSON shows that JAXB (not Jackson) wrote or read it. */
@XmlRootElement(name = "bean")
public class Bean {
	@XmlElement(name = "label")
	public String name;
	/**
	 * Unannotated, so it keeps its field name in XML and JSON.
	 */
	public int size;
}
