/*
 * Wraps the JAXB-based XML message reader and writer so each request records serialization and
 * deserialization times on its MessageContext request attribute. Unexpected failures in writeTo
 * become 500 and in readFrom become 400; a WebApplicationException from the parent keeps its own
 * status. Unlike the list variant, both overrides work on an already-built Marshaller or
 * Unmarshaller and declare JAXBException.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;
import javax.ws.rs.ext.Providers;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.container.provider.XmlMessageBodyReaderWriter;

/**
 * The Class ServerXmlMessageBodyReaderWriter.
 */

@Provider
@Consumes({ "application/xml", "text/xml" })
@Produces({ "application/xml", "text/xml" })
public class ServerXmlMessageBodyReaderWriter extends XmlMessageBodyReaderWriter {

	/** The request. */
	private @Context HttpServletRequest request;

	
    /**
     * Instantiates a new server xml message body reader writer.
     *
     * @param ps the ps
     */
    public ServerXmlMessageBodyReaderWriter(@Context Providers ps) {
        super(ps);
    }
    
	@Override
	public void writeTo(Object t, MediaType mediaType, Charset c,
			Marshaller m, OutputStream entityStream) throws JAXBException {
		// Timing starts before marshalling and stops in the finally block, so a failed write still
		// records its span.
		Long serTime = System.nanoTime();
		try{
			super.writeTo(t, mediaType, c, m, entityStream);
		} catch(WebApplicationException wae){
			throw wae;
		} catch(Throwable thr){
			// A JAXBException from marshalling is caught here too and surfaces as a 500
			// WebApplicationException rather than as a JAXBException.
			throw new WebApplicationException(thr, Response.Status.INTERNAL_SERVER_ERROR);
		} finally {
			MessageContext ctx = (MessageContext)request.getAttribute("org.mimevia.ginger.internal.message.context");
			ctx.setProperty("org.mimevia.ginger.time.serialization", System.nanoTime() - serTime);
		}
	}

	@Override
	public Object readFrom(Class<Object> type, MediaType mediaType,
			Unmarshaller u, InputStream entityStream) throws JAXBException {
		Long deserTime = System.nanoTime();
		Object result = null;
		try{
			result = super.readFrom(type, mediaType, u, entityStream);
		} catch(WebApplicationException wae){
			throw wae;
		} catch(Throwable thr){
			throw new WebApplicationException(thr, Response.Status.BAD_REQUEST);
		} finally {
			MessageContext ctx = (MessageContext)request.getAttribute("org.mimevia.ginger.internal.message.context");
			ctx.setProperty("org.mimevia.ginger.time.deserialization", System.nanoTime() - deserTime);
			// Set after the parse, this timestamp marks when the request leaves deserialization.
			ctx.setProperty("org.mimevia.ginger.request.entry.time", System.nanoTime());
		}
		return result;
	}

}
