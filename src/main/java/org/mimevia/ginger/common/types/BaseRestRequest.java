package org.mimevia.ginger.common.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * This is the base class used when defining request parameters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseRestRequest")
public abstract class BaseRestRequest {

	/**
	 * Has no annotation, so with FIELD access JAXB maps it as repeated elements named after the
	 * field.
	 */
	protected List<ExtensionType> extension;

	/**
	 * Gets the value of the extension property.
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
		// Created on first access so callers never get null. After this call, a request that
		// carried no extensions holds an empty, modifiable list.
		if (extension == null) {
			extension = new ArrayList<ExtensionType>();
		}
		return this.extension;
	}

}
