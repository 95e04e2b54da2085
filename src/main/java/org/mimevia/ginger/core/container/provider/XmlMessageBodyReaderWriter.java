package org.mimevia.ginger.core.container.provider;

import javax.ws.rs.ext.Providers;

import com.sun.jersey.core.provider.jaxb.AbstractRootElementProvider;

/**
 * Reads and writes JAXB root elements as XML.
 */
public class XmlMessageBodyReaderWriter extends AbstractRootElementProvider {

	public XmlMessageBodyReaderWriter(Providers ps) {
		super(ps);
	}
}
