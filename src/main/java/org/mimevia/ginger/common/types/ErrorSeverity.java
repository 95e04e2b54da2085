/*
 * JAXB-bound enum of error severities whose XML text is "Error" or "Warning".
 */
package org.mimevia.ginger.common.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ErrorSeverity")
@XmlEnum
public enum ErrorSeverity {

	@XmlEnumValue("Error")
	ERROR("Error"),

	@XmlEnumValue("Warning")
	WARNING("Warning");

	private final String value;

	ErrorSeverity(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Case-sensitive match on the XML text: "Warning" gives WARNING, while "warning", an unknown
	 * value or null throws IllegalArgumentException.
	 */
	public static ErrorSeverity fromValue(String v) {
		for (ErrorSeverity c : ErrorSeverity.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
