package org.mimevia.ginger.core.container.provider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Providers;

import com.sun.jersey.json.impl.provider.entity.JSONListElementProvider;

import org.mimevia.ginger.server.internal.container.HtmlizeOutputStream;

/**
 * Reads and writes lists and arrays of JAXB beans as JSON, through Jersey's JSON list provider (natural
 * notation unless the application gives a JAXB context);
 * JSON written as text/html goes out as an HTML page.
 */
public class JsonListBodyReaderWriter extends ListElementBodyReaderWriter {

	@Context
	private UriInfo uriInfo;

	public JsonListBodyReaderWriter(Providers ps) {
		super(new JSONListElementProvider.App(new NaturalJsonProviders(ps)));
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
