/*
 * Measures how long a request spends between the request and response filter passes. The request
 * side stores System.nanoTime() in the MessageContext, and the response side stores the elapsed
 * nanoseconds under a separate key.
 */
package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.mimevia.ginger.common.MessageContext;

public class ResourceTimeRecorderFilter implements ContainerRequestFilter,ContainerResponseFilter {

	@Context
	HttpServletRequest servletRequest;
	
	@Override
	public ContainerRequest filter(ContainerRequest request) {
		MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
		ctx.setProperty("org.mimevia.ginger.request.entry.time", System.nanoTime());
		return request;
	}

	@Override
	public ContainerResponse filter(ContainerRequest request,
			ContainerResponse response) {
		MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
		// Starting from now makes the recorded time near zero when no entry time was stored. For
		// example, an entry of 1,000,000 and an exit of 3,500,000 give 2,500,000 ns.
		Long resourceReqTime = System.nanoTime();
		if(ctx.getProperty("org.mimevia.ginger.request.entry.time") != null) {
			resourceReqTime = (Long)ctx.getProperty("org.mimevia.ginger.request.entry.time");
		}
		ctx.setProperty("org.mimevia.ginger.time.resource", System.nanoTime() - resourceReqTime);
		return response;
	}
}
