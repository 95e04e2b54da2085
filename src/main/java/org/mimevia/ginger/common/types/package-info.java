/**
 * Puts this package's JAXB types under one XML namespace, with qualified element names.
 */
@XmlSchema(namespace = "http://www.ebay.com/marketplace/security/v1/services", elementFormDefault = XmlNsForm.QUALIFIED)
package org.mimevia.ginger.common.types;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
