package org.mimevia.ginger.common.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A named parameter of an error: its value is the element text, its name an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorParameter", propOrder = { "value" })
public class ErrorParameter {

	@XmlValue
	protected String value;
	@XmlAttribute(name = "name")
	protected String name;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

}
