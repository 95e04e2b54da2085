/*
 * Base JAX-RS reader/writer that forwards every call to one Jersey list element provider given by
 * the subclass. That provider decides which types and media types it accepts. Subclasses pass the
 * delegate to the constructor and may override writeTo, as the JSON one does, while still writing
 * through the delegate.
 */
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

import com.sun.jersey.core.provider.jaxb.AbstractListElementProvider;

/**
 * Reads and writes lists and arrays of JAXB beans through one of Jersey's list providers (theirs are final).
 */
public abstract class ListElementBodyReaderWriter implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

	/**
	 * Protected so subclasses can call it directly from their own writeTo.
	 */
	protected final AbstractListElementProvider delegate;

	protected ListElementBodyReaderWriter(AbstractListElementProvider delegate) {
		this.delegate = delegate;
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
		// -1 tells JAX-RS that the length is not known ahead of writing.
		return -1;
	}

	@Override
	public void writeTo(Object t, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
		// The entity stream is handed on unchanged; subclasses that wrap it override this method.
		delegate.writeTo(t, type, genericType, annotations, mediaType, httpHeaders, entityStream);
	}
}
