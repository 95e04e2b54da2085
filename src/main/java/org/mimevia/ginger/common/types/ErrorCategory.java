/*
 * JAXB-bound enum of error categories whose XML text is "System", "Application" or "Request".
 */
package org.mimevia.ginger.common.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ErrorCategory")
@XmlEnum
public enum ErrorCategory {

	@XmlEnumValue("System")
	SYSTEM("System"),

	@XmlEnumValue("Application")
	APPLICATION("Application"),

	@XmlEnumValue("Request")
	REQUEST("Request");

	private final String value;

	ErrorCategory(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Linear, case-sensitive match on the XML text. For example, "Request" gives REQUEST, while
	 * "request", an unknown value or null throws IllegalArgumentException carrying the given text.
	 */
	public static ErrorCategory fromValue(String v) {
		for (ErrorCategory c : ErrorCategory.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
