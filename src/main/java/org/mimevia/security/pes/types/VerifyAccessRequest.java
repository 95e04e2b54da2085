package org.mimevia.security.pes.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Authn verify usecase. To verify if subject/s can/cannot access an operation.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyAccessRequest", propOrder = { "operationKey", "policyType", "credential", "subject",
        "extendedInfo", "accessControlObject", "resourceType" })
@XmlRootElement
public class VerifyAccessRequest {

    // Every field must appear in propOrder with a matching name, or JAXB refuses to build its
    // context; elements are written in that order.
    @XmlElement(required = true)
    protected OperationKey operationKey;
    // Required in the schema, yet the list may be empty, and an empty list writes no policyType
    // elements.
    @XmlElement(required = true)
    protected List<PolicyType> policyType;
    // Lists are created on first get, so getters never return null; a list never fetched stays
    // null and writes nothing.
    protected List<KeyValuePair> credential;
    protected List<SubjectType> subject;
    protected List<KeyValuePair> extendedInfo;
    // Plain strings, written one element per entry.
    protected List<String> accessControlObject;
    // Separate from OperationKey.resourceType; setting one does not set the other.
    protected String resourceType;

    /**
     * Gets the value of the operationKey property.
     *
     * @return possible object is {@link OperationKey }
     *
     */
    public OperationKey getOperationKey() {
        return operationKey;
    }

    /**
     * Sets the value of the operationKey property.
     *
     * @param value
     *            allowed object is {@link OperationKey }
     *
     */
    public void setOperationKey(OperationKey value) {
        // operationKey is required in the schema; null is still accepted here.
        this.operationKey = value;
    }

    /**
     * Gets the value of the policyType property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the policyType property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getPolicyType().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PolicyType }
     *
     *
     */
    public List<PolicyType> getPolicyType() {
        // A later add through this getter is seen when marshalling, as the field holds the same
        // list.
        if (policyType == null) {
            policyType = new ArrayList<PolicyType>();
        }
        return this.policyType;
    }

    /**
     * Gets the value of the credential property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the credential property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getCredential().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link KeyValuePair }
     *
     *
     */
    public List<KeyValuePair> getCredential() {
        if (credential == null) {
            credential = new ArrayList<KeyValuePair>();
        }
        return this.credential;
    }

    /**
     * Gets the value of the subject property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the subject property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getSubject().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubjectType }
     *
     *
     */
    public List<SubjectType> getSubject() {
        if (subject == null) {
            subject = new ArrayList<SubjectType>();
        }
        return this.subject;
    }

    /**
     * Gets the value of the extendedInfo property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the extendedInfo property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getExtendedInfo().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link KeyValuePair }
     *
     *
     */
    public List<KeyValuePair> getExtendedInfo() {
        if (extendedInfo == null) {
            extendedInfo = new ArrayList<KeyValuePair>();
        }
        return this.extendedInfo;
    }

    /**
     * Gets the value of the accessControlObject property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the accessControlObject property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getAccessControlObject().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     *
     *
     */
    public List<String> getAccessControlObject() {
        if (accessControlObject == null) {
            accessControlObject = new ArrayList<String>();
        }
        return this.accessControlObject;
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
