package org.mimevia.ginger.server.internal.container.jersey.provider;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;
import com.sun.jersey.api.container.ContainerException;
import com.sun.jersey.api.core.ResourceContext;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path(StatusResource.STATUS_URI)
public class StatusResource {
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER =
	    Logger.getInstance(StatusResource.class);

	/** The Constant STATUS_URI. */
	public static final String STATUS_URI = "/_STATUS_";
	
	/** The resource context. */
	@Context
    private ResourceContext resourceContext;
	
	/**
	 * Handle a client sending a ping. Checks that the given uri matches a resource in the
	 * resource context. If it does, we return 200 OK, if it does not we return 404.
	 *
	 * @param uriStr the resource to check
	 * @return the ping response
	 */
	@GET
	@QueryParam("uri")
	public Response get(
			@QueryParam("uri") String uriStr
			) {
		// Stays null when the uri parameter is absent, so that case also answers 404.
		Object resource = null;
		try {
			if (uriStr != null) {
				URI uri = new URI(uriStr);
				// Only matching is done; the matched resource is not invoked.
				resource = resourceContext.matchResource(uri);
			}
		} catch (ContainerException e) {
			LOGGER.log(LogLevel.ERROR, "Error finding URL: " + uriStr, e);
			// Errors are logged and answered as 404, the same as an unmatched URI.
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		} catch (URISyntaxException e) {
			LOGGER.log(LogLevel.ERROR, "Error finding URL: " + uriStr, e);
			// A malformed uri is also reported as 404, not 400.
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}

		if (resource == null) {
			LOGGER.log(LogLevel.ERROR, "URL Not Found: " + uriStr);
			throw new WebApplicationException(Response.Status.NOT_FOUND);
		}
		
		return Response.ok().build();
	}
	
	/**
	 * Tests if this is a status resource URI.
	 *
	 * @param request the request
	 * @return true, if is status resource URI
	 */
	public static boolean isStatusResourceURI(HttpServletRequest request) {
		// Exact comparison: "/_STATUS_/x" or a null path info gives false.
		return STATUS_URI.equals(request.getPathInfo());
	}
}
