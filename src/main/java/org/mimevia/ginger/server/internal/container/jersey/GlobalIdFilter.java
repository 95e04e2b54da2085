package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.mimevia.ginger.common.MessageContext;

/**
 * Keeps the global id of the request in the message context, unless an
 * earlier filter (COS mode) has set it already.
 */
public class GlobalIdFilter implements ContainerRequestFilter {

	@Context
	HttpServletRequest servletRequest;

	@Override
	public ContainerRequest filter(ContainerRequest request) {
		MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
		if (ctx.getProperty("org.mimevia.ginger.internal.global.id") == null) {
			ctx.setProperty("org.mimevia.ginger.internal.global.id", request.getHeaderValue("X-EBAY-GLOBAL-ID"));
		}
		return request;
	}
}
