package org.mimevia.security.pes.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.mimevia.ginger.common.types.ErrorMessage;
import org.mimevia.ginger.common.types.ExtensionType;

/**
 * Authn verify usecase response
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerifyAccessResponse", propOrder = { "authenticatedSubject", "resolvedSubjectGroup",
        "rateLimiterStatus", "extendedInfo", "ack", "errorMessage", "version", "timestamp", "extension" })
@XmlRootElement
public class VerifyAccessResponse {

    // Lists here follow the same lazy pattern: null until fetched, then the same live list on
    // every call.
    protected List<SubjectType> authenticatedSubject;
    protected List<SubjectGroupType> resolvedSubjectGroup;
    // Written by its XML enum value, so REQUEST_HAS_BEEN_SERVED appears as RequestHasBeenServed.
    protected RateLimiterStatus rateLimiterStatus;
    protected List<KeyValuePair> extendedInfo;
    // The one required element; setAck still accepts null.
    @XmlElement(required = true)
    protected AckValue ack;
    // errorMessage, version and timestamp are optional; null leaves each one out.
    protected ErrorMessage errorMessage;
    protected String version;
    protected XMLGregorianCalendar timestamp;
    // Last in propOrder, so extension elements come after timestamp.
    protected List<ExtensionType> extension;

    /**
     * Gets the value of the authenticatedSubject property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the authenticatedSubject property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getAuthenticatedSubject().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubjectType }
     *
     *
     */
    public List<SubjectType> getAuthenticatedSubject() {
        // Created on first call; callers add subjects to the returned list.
        if (authenticatedSubject == null) {
            authenticatedSubject = new ArrayList<SubjectType>();
        }
        return this.authenticatedSubject;
    }

    /**
     * Gets the value of the resolvedSubjectGroup property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the resolvedSubjectGroup property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getResolvedSubjectGroup().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SubjectGroupType }
     *
     *
     */
    public List<SubjectGroupType> getResolvedSubjectGroup() {
        if (resolvedSubjectGroup == null) {
            resolvedSubjectGroup = new ArrayList<SubjectGroupType>();
        }
        return this.resolvedSubjectGroup;
    }

    /**
     * Gets the value of the rateLimiterStatus property.
     *
     * @return possible object is {@link RateLimiterStatus }
     *
     */
    public RateLimiterStatus getRateLimiterStatus() {
        return rateLimiterStatus;
    }

    /**
     * Sets the value of the rateLimiterStatus property.
     *
     * @param value
     *            allowed object is {@link RateLimiterStatus }
     *
     */
    public void setRateLimiterStatus(RateLimiterStatus value) {
        this.rateLimiterStatus = value;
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
     * Gets the value of the ack property.
     *
     * @return possible object is {@link AckValue }
     *
     */
    public AckValue getAck() {
        return ack;
    }

    /**
     * Sets the value of the ack property.
     *
     * @param value
     *            allowed object is {@link AckValue }
     *
     */
    public void setAck(AckValue value) {
        this.ack = value;
    }

    /**
     * Gets the value of the errorMessage property.
     *
     * @return possible object is {@link ErrorMessage }
     *
     */
    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the value of the errorMessage property.
     *
     * @param value
     *            allowed object is {@link ErrorMessage }
     *
     */
    public void setErrorMessage(ErrorMessage value) {
        this.errorMessage = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the timestamp property.
     *
     * @return possible object is {@link XMLGregorianCalendar }
     *
     */
    public XMLGregorianCalendar getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value of the timestamp property.
     *
     * @param value
     *            allowed object is {@link XMLGregorianCalendar }
     *
     */
    public void setTimestamp(XMLGregorianCalendar value) {
        this.timestamp = value;
    }

    /**
     * Gets the value of the extension property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the extension property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getExtension().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ExtensionType }
     *
     *
     */
    public List<ExtensionType> getExtension() {
        // Same lazy creation as BaseRequest.getExtension(); this class does not extend
        // BaseRequest, so the two lists are separate.
        if (extension == null) {
            extension = new ArrayList<ExtensionType>();
        }
        return this.extension;
    }

}
