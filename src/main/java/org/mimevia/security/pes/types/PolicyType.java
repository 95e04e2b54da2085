/*
 * XML-bound enum of policy kinds whose XML value is the constant name.
 */
package org.mimevia.security.pes.types;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * To specify the policy type.
 *
 */
@XmlType(name = "PolicyType")
@XmlEnum
public enum PolicyType {

    AUTHN,
    RL,
    AUTHZ,
    BLACKLIST,
    WHITELIST,
    GLOBAL_WHITELIST,
    GLOBAL_BLACKLIST;

    public String value() {
        return name();
    }

    /**
     * Delegates to valueOf, so unknown text throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static PolicyType fromValue(String v) {
        return valueOf(v);
    }

}
