package org.mimevia.ginger.common.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorMessage", propOrder = { "error" })
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown=true)
public class ErrorMessage {

	// Each ErrorData is written as a repeated "error" element in the package namespace.
	protected List<ErrorData> error;

	/**
	 * Gets the value of the error property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the error property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getError().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ErrorData }
	 * 
	 * 
	 * @return The value of the error property.
	 */
	public List<ErrorData> getError() {
		// Created on first access and kept, so an error message with no entries still returns an
		// empty, modifiable list.
		if (error == null) {
			error = new ArrayList<ErrorData>();
		}
		return this.error;
	}

}
