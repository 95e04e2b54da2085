package org.mimevia.ginger.common.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for BaseRestResponse complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="BaseRestResponse">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="errorMessage" type="ErrorMessage" minOccurs="0"/>
 *         &lt;element name="extension" type="ExtensionType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseRestResponse", propOrder = { "errorMessage", "extension" })
public abstract class BaseRestResponse {

	// nillable is false, so a null error message is left out instead of being written as a nil
	// element.
	@XmlElement(nillable = false)
	protected ErrorMessage errorMessage;
	// An empty or null list writes no extension elements, matching minOccurs 0 in the schema
	// above.
	@XmlElement(nillable = false)
	protected List<ExtensionType> extension;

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
	 * @return The value of the extension property.
	 */
	public List<ExtensionType> getExtension() {
		// JAXB fills this field directly, so the list may already hold unmarshalled items.
		// Otherwise an empty list is created here and kept, and it still marshals to nothing.
		if (extension == null) {
			extension = new ArrayList<ExtensionType>();
		}
		return this.extension;
	}

}
