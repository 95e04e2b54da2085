/*
 * XML-bound enum of rate-limiter outcomes, each holding the string it is written and read as.
 */
package org.mimevia.security.pes.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * To specify the possible status for rate limiting.
 *
 */
@XmlType(name = "RateLimiterStatus")
@XmlEnum
public enum RateLimiterStatus {

    SERVE_OK("SERVE_OK"),
    FLAG("FLAG"),
    SERVE_GIF("SERVE_GIF"), BLOCK("BLOCK"),
    /**
     * Only this constant and INVALID have strings that differ from their names, hence the explicit
     * XML values.
     */
    @XmlEnumValue("RequestHasBeenServed")
    REQUEST_HAS_BEEN_SERVED("RequestHasBeenServed"),
    @XmlEnumValue("Invalid")
    INVALID("Invalid");

    private final String value;

    RateLimiterStatus(String v) {
        this.value = v;
    }

    public String value() {
        return this.value;
    }

    /**
     * Scans constants comparing stored strings: Invalid maps to INVALID, while INVALID or null
     * matches nothing and throws IllegalArgumentException.
     */
    public static RateLimiterStatus fromValue(String v) {
        for (RateLimiterStatus c : RateLimiterStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
