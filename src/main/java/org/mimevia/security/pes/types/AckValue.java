/*
 * JAXB enum of call outcomes whose XML forms are the strings Success, Failure, Warning and
 * PartialFailure. value() and fromValue convert between a constant and its string.
 */
package org.mimevia.security.pes.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The acknowledgement of a call: did it succeed.
 *
 */
@XmlType(name = "AckValue")
@XmlEnum
public enum AckValue {

    @XmlEnumValue("Success")
    SUCCESS("Success"),
    @XmlEnumValue("Failure")
    FAILURE("Failure"),
    @XmlEnumValue("Warning")
    WARNING("Warning"),
    @XmlEnumValue("PartialFailure")
    PARTIAL_FAILURE("PartialFailure");

    private final String value;

    AckValue(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Matches the XML string exactly, not the constant name, so "PartialFailure" gives
     * PARTIAL_FAILURE, while "PARTIAL_FAILURE" or null throws IllegalArgumentException.
     */
    public static AckValue fromValue(String v) {
        for (AckValue c : AckValue.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
