package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import javax.ws.rs.core.UriInfo;

/**
 * Builds the response body of a metadata endpoint. The uriInfo lets an implementation form a self
 * link.
 */
public interface GingerResourceBuilder<T> {
	/**
	 * Builds the resource for the given request URI info.
	 * 
	 * @return the built resource
	 */
	T build(UriInfo uriInfo);
}
