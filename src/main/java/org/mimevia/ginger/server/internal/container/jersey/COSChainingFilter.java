/*
 * Jersey request filter that copies each request header whose name starts with the COS prefix,
 * ignoring case, into a new map with its first value. It then stores that map as a property of the
 * message context taken from the servlet request.
 */
package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.mimevia.ginger.common.MessageContext;

/**
 * Keeps the COS (X-EBAY-C-*) headers of the request in the message context,
 * so that onward calls can chain them.
 */
public class COSChainingFilter implements ContainerRequestFilter {

	private static final String COS_HEADER_PREFIX = "X-EBAY-C-";

	@Context
	HttpServletRequest servletRequest;

	@Override
	public ContainerRequest filter(ContainerRequest request) {
		Map<String, String> cosHeaders = new HashMap<String, String>();
		for (Map.Entry<String, List<String>> header : request.getRequestHeaders().entrySet()) {
			// Upper-casing the name lets a lower-case header match the upper-case prefix, and
			// skipping headers with no values keeps get(0) from failing.
			if (header.getKey().toUpperCase().startsWith(COS_HEADER_PREFIX) && !header.getValue().isEmpty()) {
				cosHeaders.put(header.getKey(), header.getValue().get(0));
			}
		}
		MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
		// The map is stored even when no header matched.
		ctx.setProperty("org.mimevia.ginger.internal.cos.chain.headers", cosHeaders);
		return request;
	}
}
