/*
 * JAXB type naming a group of subjects by domain and name, both bound through the fields as
 * required elements written in that order.
 */
package org.mimevia.security.pes.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * To represent a group of subjects.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubjectGroupType", propOrder = { "domain", "name" })
public class SubjectGroupType {

    // The setters store whatever they are given, including null, and do no checking against the
    // required flags.
    @XmlElement(required = true)
    protected String domain;
    @XmlElement(required = true)
    protected String name;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String value) {
        this.domain = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
