/*
 * Server-side protostuff body reader and writer that wraps the inherited serialization with timing
 * and error mapping. A finally block stores each duration, in nanoseconds, in the request's
 * message context. Failures other than WebApplicationException become 400 on read or 500 on write.
 * It also supplies the buffer size, taken from the application options when set there.
 */
package org.mimevia.ginger.server.internal.container.provider;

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

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.container.provider.ProtostuffMessageBodyReaderWriter;

@Provider
@Produces({"application/x-protostuff"})
@Consumes({"application/x-protostuff"})
public class ServerProtostuffMessageBodyReaderWriter extends
		ProtostuffMessageBodyReaderWriter {
	@Context
	private HttpServletRequest request;

	public void writeTo(Object t, Class<?> type, Type genericType,
			Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders,
			OutputStream entityStream) throws IOException,
			WebApplicationException {
		// Taken before delegating, so the stored serialization time covers the whole inherited
		// write, including a failed one.
		Long serTime = Long.valueOf(System.nanoTime());
		try {
			super.writeTo(t, type, genericType, annotations, mediaType,
					httpHeaders, entityStream);
		} catch (WebApplicationException wae) {
			throw wae;
		} catch (Throwable thr) {
			throw new WebApplicationException(thr, Response.Status.INTERNAL_SERVER_ERROR);
		} finally {
			MessageContext ctx = (MessageContext) this.request
					.getAttribute("org.mimevia.ginger.internal.message.context");
			ctx.setProperty("org.mimevia.ginger.time.serialization",
					Long.valueOf(System.nanoTime() - serTime.longValue()));
		}
	}

	public Object readFrom(Class<Object> type, Type genericType,
			Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) {
		Long deserTime = Long.valueOf(System.nanoTime());
		Object message = null;
		try {
			message = super.readFrom(type, genericType, annotations, mediaType,
					httpHeaders, entityStream);
		} catch (WebApplicationException wae) {
			throw wae;
		} catch (Throwable thr) {
			// Any other failure while reading is treated as a bad request body.
			throw new WebApplicationException(thr, Response.Status.BAD_REQUEST);
		} finally {
			MessageContext ctx = (MessageContext) this.request
					.getAttribute("org.mimevia.ginger.internal.message.context");
			ctx.setProperty("org.mimevia.ginger.time.deserialization",
					Long.valueOf(System.nanoTime() - deserTime.longValue()));

			// Stamped after deserialization, so it excludes the time spent reading the body.
			ctx.setProperty("org.mimevia.ginger.request.entry.time", Long
					.valueOf(System.nanoTime()));
		}
		return message;
	}

	// Returns 512 unless the application options hold the buffer-size key with an Integer value.
	// Example: an option of Integer 4096 yields 4096, while the string "4096" or a Long value is
	// ignored and 512 is returned.
	protected int getBufferSize() {
		int bufferSize = 512;
		MessageContext ctx = (MessageContext) this.request
				.getAttribute("org.mimevia.ginger.internal.message.context");
		// Both the options map and the entry are checked for null before the value is read, so a
		// missing map or key falls back to the default.
		if ((ctx.getResourceConfig().getApplicationOptions() != null)
				&& (ctx.getResourceConfig().getApplicationOptions().get(
						"org.mimevia.ginger.internal.protostuff.buffersize") != null)) {
			Object size = ctx.getResourceConfig().getApplicationOptions()
					.get("org.mimevia.ginger.internal.protostuff.buffersize");
			if (size instanceof Integer) {
				bufferSize = ((Integer) size).intValue();
			}
		}
		return bufferSize;
	}
}
