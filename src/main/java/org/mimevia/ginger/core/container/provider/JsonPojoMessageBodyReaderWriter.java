/*
 * Jackson JSON provider for plain objects only. It refuses JAXB beans and arrays or collections of
 * them, so the JAXB JSON providers handle those. text/html counts as a JSON type here. When it is
 * asked for, the JSON goes into an HtmlizeOutputStream and JsonHtmlizer.finish writes the page to
 * the entity stream.
 */
package org.mimevia.ginger.core.container.provider;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.codehaus.jackson.jaxrs.JacksonJsonProvider;

import org.mimevia.ginger.server.internal.container.HtmlizeOutputStream;

/**
 * Reads and writes plain objects as JSON (Jackson); JSON written as text/html goes out as an HTML page.
 * JAXB beans, and lists or arrays of them, are left to the JAXB JSON readers/writers.
 */
public class JsonPojoMessageBodyReaderWriter extends JacksonJsonProvider {

	@Context
	private UriInfo uriInfo;

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// JAXB types are refused before Jackson is asked, so the JAXB readers get them.
		return !isJaxbType(type, genericType) && super.isReadable(type, genericType, annotations, mediaType);
	}

	@Override
	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return !isJaxbType(type, genericType) && super.isWriteable(type, genericType, annotations, mediaType);
	}

	@Override
	public void writeTo(Object value, Class<?> type, Type genericType, Annotation[] annotations,
			MediaType mediaType, MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
			throws IOException {
		if (JsonHtmlizer.isHtml(mediaType)) {
			HtmlizeOutputStream html = JsonHtmlizer.open(entityStream, uriInfo);
			// The superclass is told the body is application/json, while its bytes go into the
			// HTML stream.
			super.writeTo(value, type, genericType, annotations, MediaType.APPLICATION_JSON_TYPE, httpHeaders, html);
			JsonHtmlizer.finish(html);
		} else {
			super.writeTo(value, type, genericType, annotations, mediaType, httpHeaders, entityStream);
		}
	}

	/** text/html is JSON here too. */
	@Override
	protected boolean isJsonType(MediaType mediaType) {
		// The superclass's media-type checks call this, so text/html passes them as JSON.
		return JsonHtmlizer.isHtml(mediaType) || super.isJsonType(mediaType);
	}

	private static boolean isJaxbType(Class<?> type, Type genericType) {
		Class<?> beanType = type;
		if (type.isArray()) {
			beanType = type.getComponentType();
		} else if (Collection.class.isAssignableFrom(type) && genericType instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
			if (args.length == 1 && args[0] instanceof Class) {
				beanType = (Class<?>) args[0];
			}
		}
		// Either annotation marks the type as JAXB.
		return beanType.isAnnotationPresent(XmlRootElement.class) || beanType.isAnnotationPresent(XmlType.class);
	}
}
