/*
 * JAXB bean of an extension, bound field by field in the order id, version, contentType, value.
 * All four elements are marked required for the schema. The accessors are plain and do no
 * checking.
 */
package org.mimevia.ginger.common.types;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * An extension of a request or response: an id, a version, the content type and the content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExtensionType", propOrder = { "id", "version", "contentType", "value" })
public class ExtensionType {

	// Declared as positiveInteger in the schema, but setId accepts any BigInteger, including zero,
	// negatives and null.
	@XmlElement(required = true)
	@XmlSchemaType(name = "positiveInteger")
	protected BigInteger id;
	// required affects the schema JAXB generates; the setters still accept null.
	@XmlElement(required = true)
	protected String version;
	@XmlElement(required = true)
	protected String contentType;
	@XmlElement(required = true)
	protected String value;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String value) {
		this.contentType = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
