package org.mimevia.ginger.core.container.provider;

import javax.ws.rs.ext.Providers;
import javax.xml.stream.XMLInputFactory;

import com.sun.jersey.core.impl.provider.entity.XMLListElementProvider;
import com.sun.jersey.spi.inject.Injectable;

/**
 * Reads and writes lists and arrays of JAXB beans as XML, through Jersey's XML list provider.
 */
public class XmlListBodyReaderWriter extends ListElementBodyReaderWriter {

	public XmlListBodyReaderWriter(Injectable<XMLInputFactory> xif, Providers ps) {
		super(new XMLListElementProvider.App(xif, ps));
	}
}
