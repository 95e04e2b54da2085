package org.mimevia.ginger.common.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The XML text differs from the constant name: CORRECTINPUTDATA is written and read as
 * "CorrectInputData".
 */
@XmlType(name = "ActionToTake")
@XmlEnum
public enum ActionToTake {

	/**
	 * The calling application should (re)try the web service request.
	 */
	@XmlEnumValue("Retry")
	RETRY("Retry"),

	/**
	 * The calling application should resend the request with the specified
	 * correct input data.
	 */
	@XmlEnumValue("CorrectInputData")
	CORRECTINPUTDATA("CorrectInputData"),

	/**
	 * The calling application should log the error and consult tech support
	 * for remedial action.
	 */
	@XmlEnumValue("ConsultTechSupport")
	CONSULTTECHSUPPORT("ConsultTechSupport");

	private final String value;

	ActionToTake(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matches the exact, case-sensitive XML text, not the constant name. Unknown text, including
	 * null, throws IllegalArgumentException carrying that text.
	 */
	public static ActionToTake fromValue(String v) {
		for (ActionToTake c : ActionToTake.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
