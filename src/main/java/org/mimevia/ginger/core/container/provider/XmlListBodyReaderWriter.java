package org.mimevia.ginger.core.container.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Providers;
import javax.xml.stream.XMLInputFactory;

import com.sun.jersey.core.impl.provider.entity.XMLListElementProvider;
import com.sun.jersey.spi.inject.Injectable;

/**
 * Reads and writes lists and arrays of JAXB beans as XML, through Jersey's XML list provider.
 */
public class XmlListBodyReaderWriter implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

	private final XMLListElementProvider delegate;

	public XmlListBodyReaderWriter(Injectable<XMLInputFactory> xif, Providers ps) {
		this.delegate = new XMLListElementProvider.App(xif, ps);
	}

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return delegate.isReadable(type, genericType, annotations, mediaType);
	}

	@Override
	public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException {
		return delegate.readFrom(type, genericType, annotations, mediaType, httpHeaders, entityStream);
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return delegate.isWriteable(type, genericType, annotations, mediaType);
	}

	@Override
	public long getSize(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return -1;
	}

	@Override
	public void writeTo(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
		delegate.writeTo(t, type, genericType, annotations, mediaType, httpHeaders, entityStream);
	}
}
