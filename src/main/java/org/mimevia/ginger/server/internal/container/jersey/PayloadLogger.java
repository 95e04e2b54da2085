/*
 * Logs request and response bodies for a Jersey server, bounded by a per-servlet size limit from
 * the servlet config bean and a global hard limit. Both filters find the shared MessageContext
 * through a servlet request attribute, and the servlet name it holds selects the config bean. The
 * request side reads a bounded prefix of the entity and then puts back a stream, so the resource
 * still sees every byte. The response side swaps in a writer whose stream copies a bounded prefix
 * into a buffer kept in the context, and the writer's finish decodes and logs it.
 */
package org.mimevia.ginger.server.internal.container.jersey;

import com.ebay.kernel.cal.helper.RLogId;
import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;
import com.sun.jersey.api.container.ContainerException;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;
import com.sun.jersey.spi.container.ContainerResponseWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.constants.PayloadLoggerSetting;
import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.core.utils.GingerUtils;
import org.mimevia.ginger.core.utils.I18nUtils;
import org.mimevia.ginger.server.internal.config.dynamicbean.ServletConfigBeanManager;

public class PayloadLogger implements ContainerRequestFilter, ContainerResponseFilter {
	
	/**
	 * Injected by Jersey. Every method that needs the MessageContext looks it up through this
	 * request's attribute, so the context must be set before these filters run.
	 */
	@Context
	HttpServletRequest servletRequest;
	
	private static final Logger LOGGER = Logger
			.getInstance(PayloadLogger.class.getName());

	@Override
	public ContainerRequest filter(ContainerRequest request) {
		MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
		// Copies the servlet name into the request properties before the OFF check, so it is
		// present even when payload logging is off.
		request.getProperties().put("org.mimevia.ginger.servlet.name",
				(String) ctx.getProperty("org.mimevia.ginger.servlet.name"));
		PayloadLoggerSetting payloadLoggingStatus = getPayloadLoggingStatus(ctx,REQ);
		if(PayloadLoggerSetting.OFF == payloadLoggingStatus) {
			return request;
		}
		
		LogProvider logProvider = (LogProvider)ctx.getProperty("org.mimevia.ginger.internal.log.provider");
		String servletName = (String) ctx.getProperty("org.mimevia.ginger.servlet.name");
		Integer maxSize = ServletConfigBeanManager.getInstance().getBean(servletName).getRequestPayloadMaxSize();	
		// The limit comes from this servlet's config bean. A null, zero or negative limit skips
		// reading, and the request passes through untouched.
		if(maxSize != null && maxSize > 0) {
			// Caps the configured size at the global hard limit.
			if (maxSize > GingerUtils.getPayloadLogSizeHardLimit()) {
				maxSize = GingerUtils.getPayloadLogSizeHardLimit();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = request.getEntityInputStream();
			try {
				byte[] data = new byte[512];
				// Each read asks for at most 512 bytes and never more than what is left of the
				// limit, so the buffer never exceeds maxSize. For maxSize 1000, reads of 512 and
				// then 488 bring maxSize to 0 and the loop stops. A read may return fewer bytes,
				// and len is recomputed from what remains.
				int len = maxSize > 512 ? 512 : maxSize;
				int read;
				while (maxSize > 0 && ((read = in.read(data, 0, len)) != -1)) {
					out.write(data, 0, read);
	
					maxSize -= read;
					len = maxSize > 512 ? 512 : maxSize;
				}
				
				final byte[] bytes = out.toByteArray();
	
				final String contentType = request.getHeaderValue("Content-Type");
				String charset = I18nUtils.getCharset(contentType);
				if (charset == null) {
					charset = I18nUtils.getDefaultCharset();
				}
				// Decodes with the charset named in Content-Type, or the default charset if none
				// is named. An unsupported name makes this constructor throw
				// UnsupportedEncodingException, which is an IOException and is wrapped below.
				final String sizeLimitedPayload = new String(bytes, charset);
				if(LOGGER.isInfoEnabled()) {
					LOGGER.log(LogLevel.INFO, sizeLimitedPayload);
				}
				
				// Stream ended before the limit: the buffered bytes are the whole entity
				final InputStream entityIs;
				// maxSize is still positive only when read returned -1 before the limit was used
				// up. The original stream is then exhausted, so it is closed and the buffered copy
				// replaces it.
				if (maxSize > 0) {
					in.close();
					entityIs = new ByteArrayInputStream(bytes);
				}
				else {
					// The limit was reached, so more bytes may follow: the consumed prefix is
					// replayed first, then the rest of the original stream.
					entityIs = new SequenceInputStream(new ByteArrayInputStream(bytes), in);
				}
	            // Without this step the resource would receive the entity with the logged prefix
	            // already consumed.
	            request.setEntityInputStream(entityIs);
	            
	            // Log the payload
	            logEvent(ctx,logProvider,payloadLoggingStatus,sizeLimitedPayload,"RequestPayload");
			}
			catch (IOException ex) {
				// Read and decode failures surface as an unchecked container exception.
				throw new ContainerException(ex);
			}	
			
		}
		return request;
	}

	@Override
	public ContainerResponse filter(ContainerRequest request,
			ContainerResponse response) {
		MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
		LogProvider logProvider = (LogProvider)ctx.getProperty("org.mimevia.ginger.internal.log.provider");
		
		
		// Stored before any early return, so the status is in the context whether or not payload
		// logging is on.
		ctx.setProperty("org.mimevia.ginger.internal.logging.server.response.status", response.getStatus());

		HttpServletResponse resp = (HttpServletResponse)ctx.getServletResponse();
		// Reuses an RLogId header already on the servlet response, and only generates a new id
		// when there is none.
		String RlogId = resp.getHeader(RLOGID);
        if(RlogId == null) {
        	RlogId = RLogId.getRLogId(true);
        }
        
		// Header logging depends only on this context flag, not on the payload setting, and a null
		// flag skips it. The logged text looks like "Status=200 Content-Type=text/plain&RLogId="
		// followed by the id.
		if(Boolean.TRUE.equals((Boolean)ctx.getProperty("org.mimevia.ginger.internal.log.enabled"))) {
			// Log the headers
			String responseline = buildResponseLine(response);
			String headers = buildResponseHeaders(response.getHttpHeaders());
			logProvider.logEvent("URL", "ResponseHeaders", "0",
					new StringBuilder().append(responseline)
					.append(headers)
					.append('&')
					.append(RLOGID)
					.append('=')
					.append(RlogId)
					.toString());
		}

		// Evaluated after header logging, so OFF stops only the payload logging.
		PayloadLoggerSetting payloadLoggingStatus = getPayloadLoggingStatus(ctx,RESP);
		if(PayloadLoggerSetting.OFF == payloadLoggingStatus) {
			return response;
		}
		// Log the response payload
		
		String servletName = (String) ctx.getProperty("org.mimevia.ginger.servlet.name");
		Integer maxSize = ServletConfigBeanManager.getInstance().getBean(servletName).getResponsePayloadMaxSize();
		if(maxSize != null && maxSize > 0) {
			if (maxSize > GingerUtils.getPayloadLogSizeHardLimit()) {
				maxSize = GingerUtils.getPayloadLogSizeHardLimit();
			}
			// Replaces the response writer with an Adapter that wraps the current one. The body is
			// captured as Jersey writes it and is logged when the Adapter finishes.
			response.setContainerResponseWriter(new Adapter(response, logProvider, payloadLoggingStatus, maxSize, 
					response.getStatus(), ctx));
		}
		
		return response;
	}

	/**
	 * Routes a payload by setting. ON logs it at once and clears that direction's isOnError flag.
	 * Any other setting sets the flag and stores the text in the context instead. Any key other
	 * than "RequestPayload" counts as the response direction for the flag.
	 */
	private void logEvent(MessageContext ctx, LogProvider logProvider,
			PayloadLoggerSetting payloadLoggingStatus, String value, String key) {
		if(PayloadLoggerSetting.ON == payloadLoggingStatus) {
			
			String property = new String("RequestPayload").equals(key) ? 
					"org.mimevia.ginger.internal.logging.request.payload.isOnError"
					: "org.mimevia.ginger.internal.logging.response.payload.isOnError";
			ctx.setProperty(property, false);
			
			// Log the payload
			logProvider.logEvent("URL",key, "0", value);
		}
		else {
			String property = new String("RequestPayload").equals(key) ? 
					"org.mimevia.ginger.internal.logging.request.payload.isOnError"
					: "org.mimevia.ginger.internal.logging.response.payload.isOnError";
			// Set isOnError to true
			ctx.setProperty(property, true);
			
			if(key.equals("RequestPayload")) {
				ctx.setProperty("org.mimevia.ginger.internal.logging.payload.request", value);
			}
			else if(key.equals("ResponsePayload")) {
				ctx.setProperty("org.mimevia.ginger.internal.logging.payload.response", value);
			}
		}
	}
	
	/**
	 * Response writer wrapper that keeps the payload setting, limit, status and charset captured
	 * when the response filter ran.
	 */
	private final class Adapter implements ContainerResponseWriter {

        private final ContainerResponseWriter crw;
        private long contentLength;
        private LogProvider logProvider;
        private PayloadLoggerSetting payloadLoggingStatus;
        private int responseStatus;
        private int entityLimit;
        private MessageContext ctx;
        private String charset;
        Adapter(final ContainerResponse response, final LogProvider logProvider,
        		PayloadLoggerSetting payloadLoggingStatus, final int entityLimit,
        		final int responseStatus, final MessageContext ctx) {
            // Takes the writer in place before the response filter replaces it. Both writer calls
            // are delegated to it.
            this.crw = response.getContainerResponseWriter();
            this.logProvider = logProvider;
            this.payloadLoggingStatus = payloadLoggingStatus;
            this.entityLimit = entityLimit;
            this.responseStatus = responseStatus;
            this.ctx = ctx;
            // The charset is resolved once from the response Content-Type, falling back to the
            // default when the header is absent or names no charset.
            Object contentType = response.getHttpHeaders().getFirst("Content-Type");
            if(contentType != null) {
            	this.charset = I18nUtils.getCharset(contentType.toString());
            }
			if (charset == null) {
				charset = I18nUtils.getDefaultCharset();
			}
        }
		@Override
		public OutputStream writeStatusAndHeaders(final long contentLength,
				final ContainerResponse response) throws IOException {
            // The wrapped writer is given -1 instead of this length. The length is kept only to
            // prefix the logged entity.
            this.contentLength = contentLength;
            return new ResponsePayloadOutputStream(crw.writeStatusAndHeaders(
                    -1, response),
                    entityLimit, ctx);
		}
		@Override
		public void finish() throws IOException {
            try {
                // ResponsePayloadOutputStream put this buffer in the context. The property is
                // cleared before logEvent, because logEvent may reuse the same key to store the
                // decoded text.
                ByteArrayOutputStream bos = (ByteArrayOutputStream)ctx.getProperty("org.mimevia.ginger.internal.logging.payload.response");
                ctx.setProperty("org.mimevia.ginger.internal.logging.payload.response", null);
                String entity = bos.toString(charset);
	            if(LOGGER.isInfoEnabled()) {
	            	LOGGER.log(LogLevel.INFO, "response entity:" + entity);
	            }
                 ctx.setProperty("org.mimevia.ginger.internal.logging.payload.response.status", responseStatus);
                 // The logged value is the content length, a space, then the decoded prefix, for
                 // example "42 {"a":1}".
                 logEvent(ctx, logProvider, payloadLoggingStatus, 
                		 contentLength+ " " +entity, "ResponsePayload");
                
            } catch (Throwable t) {
                // Any failure here, including a missing buffer or a bad charset, is logged and
                // swallowed, so the wrapped writer's finish below still runs.
                LOGGER.log(LogLevel.ERROR, "Could not flush logs", t);
            }
            crw.finish();
		}
    }
	
	/**
	 * Output stream that passes every byte to the real output and also copies the first
	 * entityLimit bytes into a buffer.
	 */
	private static class ResponsePayloadOutputStream extends OutputStream {

        private final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        private final OutputStream os;

        private int entityLimit;

        private ResponsePayloadOutputStream(final OutputStream os, final int entityLimit, 
        		final MessageContext ctx) {
            this.os = os;
            this.entityLimit = entityLimit;
            // Publishes the buffer through the context so Adapter.finish can find it. A later
            // instance for the same context would replace it.
            ctx.setProperty("org.mimevia.ginger.internal.logging.payload.response", baos);
        }

        @Override
        public void write(final byte[] b) throws IOException {
            write(b, 0, b.length);
        }

        @Override
        public void write(final byte[] b, final int off, final int len)
                throws IOException {
            os.write(b, off, len);
            if (entityLimit > 0) {
                // Copies only what is left of the limit. With entityLimit 100 and a 150-byte
                // write, all 150 bytes go out, 100 are buffered, and the limit drops to 0, so
                // later writes copy nothing.
                int size = entityLimit > len ? len : entityLimit;
                baos.write(b, off, size);
                entityLimit -= size;
            }
        }

        @Override
        public void write(final int b) throws IOException {
            os.write(b);
            if (entityLimit > 0) {
                baos.write(b);
                entityLimit--;
            }
        }

        @Override
        public void flush() throws IOException {
            os.flush();
        }
    }
	
	/**
	 * Turns the configured string into a setting for the given direction. A string equal to OFF,
	 * or a log-enabled flag of FALSE, yields OFF and clears that direction's isOnError flag. A
	 * null flag does not count as FALSE.
	 */
	private PayloadLoggerSetting getPayloadLoggingStatus(final MessageContext ctx, final String type) {
		String servletName = (String) ctx.getProperty("org.mimevia.ginger.servlet.name");
		String payloadLoggingStatus = new String(REQ).equals(type) ? 
			ServletConfigBeanManager.getInstance().getBean(servletName).getRequestPayloadLoggingSetting()
        		: ServletConfigBeanManager.getInstance().getBean(servletName).getResponsePayloadLoggingSetting();
			
		Boolean logEnabled = (Boolean)ctx.getProperty("org.mimevia.ginger.internal.log.enabled");
		if(PayloadLoggerSetting.OFF.toString().equals(payloadLoggingStatus) || Boolean.FALSE.equals(logEnabled)) {
			String property = REQ.equals(type) ? "org.mimevia.ginger.internal.logging.request.payload.isOnError" : 
					"org.mimevia.ginger.internal.logging.response.payload.isOnError";
			ctx.setProperty(property, false);
			return PayloadLoggerSetting.OFF;
		}
		
		// Any other string must match an enum constant name exactly, or valueOf throws
		// IllegalArgumentException (NullPointerException for null).
		return PayloadLoggerSetting.valueOf(payloadLoggingStatus);
	}
	
	private String buildResponseLine(final ContainerResponse response) {
		// Yields, for example, "Status=404 ". The trailing space separates it from the headers
		// that follow.
		return new StringBuilder(STATUS).append('=')
				.append(Integer.toString(response.getStatus())).append(' ').toString();
	}

	/**
	 * Joins every value of every header as name=value with '&', so a header with two values
	 * appears twice, for example "Content-Type=text/plain&Vary=Accept".
	 */
	private String buildResponseHeaders(MultivaluedMap<String,Object> headers) {
		final StringBuilder headersBuilder = new StringBuilder();

		for (Map.Entry<String,List<Object>> e : headers.entrySet()) {
			final String header = e.getKey();
			for (Object value : e.getValue()) {
				headersBuilder.append(header).append('=')
						.append(ContainerResponse.getHeaderValue(value)).append('&');
			}
		}
		int length = headersBuilder.length();
		// Drops the trailing '&'. With no headers the result is empty.
		if(length > 0) {
			headersBuilder.deleteCharAt(length - 1);
		}
		return headersBuilder.toString();
	}

    /**
     * Direction selectors passed to getPayloadLoggingStatus.
     */
    private static final String REQ = "request";
    private static final String RESP = "response";
    private static final String RLOGID = "RLogId";
    private static final String STATUS = "Status";
}
