/**
 * Binds this package's JAXB types to one namespace, qualifying local elements.
 */
@XmlSchema(namespace = "http://services.example/marketplace/security/v1/services", elementFormDefault = XmlNsForm.QUALIFIED)
package org.mimevia.security.pes.types;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
