package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.server.internal.container.ResourceConfigProxy;

/**
 * A request that accepts anything (no Accept header, or only * / *) gets the
 * default media type of the resource config.
 */
public class AcceptHeaderDefaultFilter implements ContainerRequestFilter {

	@Context
	HttpServletRequest servletRequest;

	@Override
	public ContainerRequest filter(ContainerRequest request) {
		List<String> accept = request.getRequestHeader(HttpHeaders.ACCEPT);
		if (accept == null || accept.isEmpty()
				|| (accept.size() == 1 && MediaType.WILDCARD.equals(accept.get(0).trim()))) {
			// The message context must already be in this servlet request attribute when the
			// filter runs.
			MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
			ResourceConfigProxy rConfig = ctx.getResourceConfig();
			// An application option under this key overrides the config's own default, and
			// toString() allows it to be any object.
			Object defaultMediaType = rConfig.getApplicationOptions().get("org.mimevia.ginger.internal.defaultmediatype");
			if (defaultMediaType == null) {
				defaultMediaType = rConfig.getDefaultMediaType();
			}
			request.getRequestHeaders().putSingle(HttpHeaders.ACCEPT, defaultMediaType.toString());
		}
		return request;
	}
}
