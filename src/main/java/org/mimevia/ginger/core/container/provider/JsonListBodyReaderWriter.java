package org.mimevia.ginger.core.container.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Providers;

import com.sun.jersey.json.impl.provider.entity.JSONListElementProvider;

import org.mimevia.ginger.server.internal.container.HtmlizeOutputStream;

/**
 * Reads and writes lists and arrays of JAXB beans as JSON, through Jersey's JSON list provider (natural
 * notation unless the application gives a JAXB context);
 * JSON written as text/html goes out as an HTML page.
 */
public class JsonListBodyReaderWriter implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

	private final JSONListElementProvider delegate;

	@Context
	private UriInfo uriInfo;

	public JsonListBodyReaderWriter(Providers ps) {
		this.delegate = new JSONListElementProvider.App(new NaturalJsonProviders(ps));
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
		if (JsonHtmlizer.isHtml(mediaType)) {
			HtmlizeOutputStream html = JsonHtmlizer.open(entityStream, uriInfo);
			delegate.writeTo(t, type, genericType, annotations, mediaType, httpHeaders, html);
			JsonHtmlizer.finish(html);
		} else {
			delegate.writeTo(t, type, genericType, annotations, mediaType, httpHeaders, entityStream);
		}
	}
}
