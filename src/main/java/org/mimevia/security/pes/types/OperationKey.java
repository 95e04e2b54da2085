package org.mimevia.security.pes.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * To contain the key that identifies the operation defined in PES.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OperationKey", propOrder = { "operationId", "operationName", "resourceName", "resourceType" })
public class OperationKey {

    // A Long, not long, so an absent id stays null and is left out of the XML.
    protected Long operationId;
    // On unmarshal the adapter trims and collapses whitespace runs, so "  get   user " is read as
    // "get user".
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String operationName;
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String resourceName;
    // No adapter here, so whitespace in resourceType is kept as sent.
    protected String resourceType;

    /**
     * Gets the value of the operationId property.
     *
     * @return possible object is {@link Long }
     *
     */
    public Long getOperationId() {
        return operationId;
    }

    /**
     * Sets the value of the operationId property.
     *
     * @param value
     *            allowed object is {@link Long }
     *
     */
    public void setOperationId(Long value) {
        this.operationId = value;
    }

    /**
     * Gets the value of the operationName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getOperationName() {
        return operationName;
    }

    /**
     * Sets the value of the operationName property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setOperationName(String value) {
        this.operationName = value;
    }

    /**
     * Gets the value of the resourceName property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getResourceName() {
        return resourceName;
    }

    /**
     * Sets the value of the resourceName property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setResourceName(String value) {
        this.resourceName = value;
    }

    /**
     * Gets the value of the resourceType property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * Sets the value of the resourceType property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setResourceType(String value) {
        this.resourceType = value;
    }

}
