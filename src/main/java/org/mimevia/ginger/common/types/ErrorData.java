package org.mimevia.ginger.common.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Elements are written in propOrder order, not field order. Every mapped field must appear in this
 * list, or JAXB rejects the class when the context is built.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorData", propOrder = { "errorId", "domain", "subdomain",
    "severity", "category", "message", "exceptionId", "parameter",
    "errorName", "cause", "resolution", "organization", "errorGroups",
    "longMessage", "actionToTake", "inputRefId", "inputRefIds", "httpStatusCode"
})
public class ErrorData {

	// This is a primitive, so an unset id is written as 0 rather than left out.
	@XmlElement(required = true)
	protected long errorId;
	@XmlElement(required = true)
	protected String domain;
	@XmlElement(required = false)
	protected String subdomain;
	// required only describes the schema. The setters still accept null for this and the other
	// required fields.
	@XmlElement(required = true)
	protected ErrorSeverity severity;
	@XmlElement(required = true)
	protected ErrorCategory category;
	@XmlElement(required = true)
	protected String message;
	// The adapter collapses whitespace when reading from XML: leading and trailing blanks are
	// dropped and inner runs become one space, so "  ab   c " is read as "ab c".
	@XmlElement(required = false)
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "token")
	protected String exceptionId;
	// Each item is written as its own "parameter" element. There is no setter; getParameter
	// creates the list.
	@XmlElement(required = false)
	protected List<ErrorParameter> parameter;
	@XmlElement(required = false)
	protected String errorName;
	@XmlElement(required = false)
	protected String cause;
	@XmlElement(required = false)
	protected String resolution;
	@XmlElement(required = false)
	protected String organization;
	@XmlElement(required = false)
	protected String errorGroups;

	@XmlElement(required = false)
	protected String longMessage;
	// Written as the enum's XML text, for example "CorrectInputData", not the constant name.
	@XmlElement(required = false)
	protected ActionToTake actionToTake;

	// Serialized separately from inputRefIds. Setting one never updates the other, so both can
	// appear in one error.
	@XmlElement(required = false)
	protected String inputRefId;

	@XmlElement(required = false)
	protected List<String> inputRefIds;

    // This is a boxed Integer, so an unset status stays null and is left out instead of being sent
    // as 0.
    @XmlElement(required = false)
    protected Integer httpStatusCode;


	/**
	 * Gets the value of the errorId property.
	 * 
	 */
	public long getErrorId() {
		return errorId;
	}

	/**
	 * Sets the value of the errorId property.
	 * 
	 */
	public void setErrorId(long value) {
		this.errorId = value;
	}

	/**
	 * Gets the value of the domain property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Sets the value of the domain property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDomain(String value) {
		this.domain = value;
	}

	/**
	 * Gets the value of the subdomain property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSubdomain() {
		return subdomain;
	}

	/**
	 * Sets the value of the subdomain property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSubdomain(String value) {
		this.subdomain = value;
	}

	/**
	 * Gets the value of the severity property.
	 * 
	 * @return possible object is {@link ErrorSeverity }
	 * 
	 */
	public ErrorSeverity getSeverity() {
		return severity;
	}

	/**
	 * Sets the value of the severity property.
	 * 
	 * @param value
	 *            allowed object is {@link ErrorSeverity }
	 * 
	 */
	public void setSeverity(ErrorSeverity value) {
		this.severity = value;
	}

	/**
	 * Gets the value of the category property.
	 * 
	 * @return possible object is {@link ErrorCategory }
	 * 
	 */
	public ErrorCategory getCategory() {
		return category;
	}

	/**
	 * Sets the value of the category property.
	 * 
	 * @param value
	 *            allowed object is {@link ErrorCategory }
	 * 
	 */
	public void setCategory(ErrorCategory value) {
		this.category = value;
	}

	/**
	 * Gets the value of the message property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Sets the value of the message property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setMessage(String value) {
		this.message = value;
	}

	/**
	 * Gets the value of the exceptionId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getExceptionId() {
		return exceptionId;
	}

	/**
	 * Sets the value of the exceptionId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setExceptionId(String value) {
		this.exceptionId = value;
	}

	/**
	 * Gets the value of the parameter property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the parameter property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getParameter().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ErrorParameter }
	 * 
	 * 
	 * @return The value of the parameter property.
	 */
	public List<ErrorParameter> getParameter() {
		// JAXB may have filled the list from input already. If not, an empty list is created and
		// kept, so items added to the returned list are marshalled.
		if (parameter == null) {
			parameter = new ArrayList<ErrorParameter>();
		}
		return this.parameter;
	}

	/**
	 * Gets the value of the errorName property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorName() {
		return errorName;
	}

	/**
	 * Sets the value of the errorName property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setErrorName(String value) {
		this.errorName = value;
	}

	/**
	 * Gets the value of the cause property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCause() {
		return cause;
	}

	/**
	 * Sets the value of the cause property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCause(String value) {
		this.cause = value;
	}

	/**
	 * Gets the value of the resolution property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getResolution() {
		return resolution;
	}

	/**
	 * Sets the value of the resolution property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setResolution(String value) {
		this.resolution = value;
	}

	/**
	 * Gets the value of the organization property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getOrganization() {
		return organization;
	}

	/**
	 * Sets the value of the organization property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setOrganization(String value) {
		this.organization = value;
	}

	/**
	 * Gets the value of the errorGroups property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getErrorGroups() {
		return errorGroups;
	}

	/**
	 * Sets the value of the errorGroups property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setErrorGroups(String value) {
		this.errorGroups = value;
	}

	public String getLongMessage() {
		return longMessage;
	}

	public void setLongMessage(String longMessage) {
		this.longMessage = longMessage;
	}

	/**
	 * The REFERENCE IDS should relate to a
	 * given exception ID for security errors. This used to be singular, but now
	 * we support many inputRefIds here.
	 */
	public List<String> getInputRefIds() {
		// Works like getParameter. There is no setter; callers add ids to the returned list.
		if (inputRefIds == null) {
			inputRefIds = new ArrayList<String>();
		}
		return inputRefIds;
	}

	// Returns only the single legacy field and ignores anything in inputRefIds.
	@Deprecated
	public String getInputRefId() {
		return inputRefId;
	}

	@Deprecated
	public void setInputRefId(String inputRefId) {
		this.inputRefId = inputRefId;
	}

    // null means no status was set. No range check is made on the value.
    public Integer getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(Integer httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }


	/**
	 * Guidance to help recover from API/service error situations
	 */
    public ActionToTake getActionToTake() {
		return actionToTake;
	}

	public void setActionToTake(ActionToTake actionToTake) {
		this.actionToTake = actionToTake;
	}


}
