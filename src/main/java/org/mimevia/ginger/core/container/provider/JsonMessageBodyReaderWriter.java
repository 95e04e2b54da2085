/*
 * JAX-RS provider that reads and writes JAXB root elements as JSON through jersey-json. The JAXB
 * context comes from NaturalJsonProviders, so beans without an application-given context use
 * natural notation. For a text/html response, the JSON is written into an HtmlizeOutputStream, and
 * JsonHtmlizer.finish then writes the page to the entity stream.
 */
package org.mimevia.ginger.core.container.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import javax.ws.rs.ext.Providers;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import com.sun.jersey.api.json.JSONJAXBContext;
import com.sun.jersey.core.provider.jaxb.AbstractRootElementProvider;

import org.mimevia.ginger.server.internal.container.HtmlizeOutputStream;

/**
 * Reads and writes JAXB root elements as JSON (jersey-json, natural notation unless the application gives
 * a JAXB context); JSON written as text/html goes out as an HTML page.
 */
public class JsonMessageBodyReaderWriter extends AbstractRootElementProvider {

	@Context
	private UriInfo uriInfo;

	public JsonMessageBodyReaderWriter(Providers ps) {
		// Wrapping the providers makes getJAXBContext in the superclass fall back to a
		// natural-notation context.
		super(new NaturalJsonProviders(ps), MediaType.APPLICATION_JSON_TYPE);
	}

	@Override
	protected Object readFrom(Class<Object> type, MediaType mediaType,
			Unmarshaller u, InputStream entityStream) throws JAXBException {
		// Decodes with the charset taken from the media type. The reader is not closed, so the
		// container keeps ownership of the entity stream.
		return JSONJAXBContext.getJSONUnmarshaller(u, getJAXBContext(type))
				.unmarshalFromJSON(new InputStreamReader(entityStream, getCharset(mediaType)), type);
	}

	@Override
	protected void writeTo(Object t, MediaType mediaType, Charset c,
			Marshaller m, OutputStream entityStream) throws JAXBException {
		try {
			// When HTML is asked for, finish must run after the JSON is written, or the page never
			// reaches the entity stream.
			if (JsonHtmlizer.isHtml(mediaType)) {
				HtmlizeOutputStream html = JsonHtmlizer.open(entityStream, uriInfo);
				writeJson(t, c, m, html);
				JsonHtmlizer.finish(html);
			} else {
				writeJson(t, c, m, entityStream);
			}
		} catch (IOException e) {
			// writeTo may only throw JAXBException, so I/O failures, including HTML formatting
			// errors, are wrapped.
			throw new JAXBException(e);
		}
	}

	private void writeJson(Object t, Charset c, Marshaller m, OutputStream out) throws JAXBException, IOException {
		// Flushed but not closed: the flush pushes the encoder's buffered bytes out, and leaving
		// it open keeps the underlying stream usable by the caller.
		Writer writer = new OutputStreamWriter(out, c);
		// The context is looked up by the object's runtime class, so a subclass of the declared
		// type gets its own context.
		JSONJAXBContext.getJSONMarshaller(m, getJAXBContext(t.getClass())).marshallToJSON(t, writer);
		writer.flush();
	}
}
