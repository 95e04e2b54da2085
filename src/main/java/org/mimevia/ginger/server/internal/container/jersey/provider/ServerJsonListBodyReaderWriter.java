/*
 * Wraps the shared JSON list reader and writer so each request records how long its body took to
 * parse and to write. Both methods read the MessageContext that earlier request handling stored as
 * a servlet request attribute, and record elapsed nanoseconds on it as properties. Parse failures
 * become 400 Bad Request and write failures become 500 Internal Server Error. A
 * WebApplicationException from the parent passes through unchanged and keeps its own status.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;
import javax.ws.rs.ext.Providers;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.container.provider.JsonListBodyReaderWriter;

/**
 * The Class ServerJsonListBodyReaderWriter.
 */

@Provider
@Consumes( {"application/json", "text/html"})
@Produces( {"application/json", "text/html"})
public class ServerJsonListBodyReaderWriter extends JsonListBodyReaderWriter {

	/** The request. */
	private @Context HttpServletRequest request;

	/**
	 * Instantiates a new server json list body reader writer.
	 *
	 * @param ps the ps
	 */
	public ServerJsonListBodyReaderWriter(@Context Providers ps) {
		super(ps);
	}

	/* (non-Javadoc)
	 * @see javax.ws.rs.ext.MessageBodyReader#readFrom(java.lang.Class, java.lang.reflect.Type, java.lang.annotation.Annotation[], javax.ws.rs.core.MediaType, javax.ws.rs.core.MultivaluedMap, java.io.InputStream)
	 */
	@Override
	public Object readFrom(@SuppressWarnings("rawtypes") Class type, Type genericType, Annotation[] annotations,
			MediaType mediaType, MultivaluedMap httpHeaders,
			InputStream entityStream) throws IOException {
		Long deserTime = System.nanoTime();
		Object o = null;
		try{
			o = super.readFrom(type, genericType, annotations, mediaType, httpHeaders, entityStream);
		} catch(WebApplicationException wae){
			throw wae;
		} catch(Throwable thr){
			// Any other throwable, including errors, is wrapped so that a malformed body reaches
			// the client as 400.
			throw new WebApplicationException(thr, Response.Status.BAD_REQUEST);
		} finally {
			// The finally block records timing even when parsing fails, so a rejected body still
			// has a deserialization time.
			MessageContext ctx = (MessageContext)request.getAttribute("org.mimevia.ginger.internal.message.context");
			// Elapsed time is end minus start in nanoseconds; a start of 1,000 and an end of 4,500
			// stores 3,500.
			ctx.setProperty("org.mimevia.ginger.time.deserialization", System.nanoTime() - deserTime);
			// This stamp marks the moment parsing ended and the request moves on toward the
			// resource method.
			ctx.setProperty("org.mimevia.ginger.request.entry.time", System.nanoTime());
		}
		return o;
	}

	/* (non-Javadoc)
	 * @see javax.ws.rs.ext.MessageBodyWriter#writeTo(java.lang.Object, java.lang.Class, java.lang.reflect.Type, java.lang.annotation.Annotation[], javax.ws.rs.core.MediaType, javax.ws.rs.core.MultivaluedMap, java.io.OutputStream)
	 */
	@Override
	public void writeTo(Object t, Class<?> type, Type genericType,
			Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
			throws IOException {
		Long serTime = System.nanoTime();
		try{
			super.writeTo(t, type, genericType, annotations, mediaType, httpHeaders, entityStream);
		} catch(WebApplicationException wae){
			throw wae;
		} catch(Throwable thr){
			// Write failures are on the server's side, so they map to 500 rather than 400.
			throw new WebApplicationException(thr, Response.Status.INTERNAL_SERVER_ERROR);
		} finally {
			MessageContext ctx = (MessageContext)request.getAttribute("org.mimevia.ginger.internal.message.context");
			ctx.setProperty("org.mimevia.ginger.time.serialization", System.nanoTime() - serTime);
		}
	}

}
