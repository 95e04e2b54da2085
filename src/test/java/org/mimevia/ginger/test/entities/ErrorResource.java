/*
 * Throws an exception chosen by the kind path segment so that each branch of the exception mapper
 * can be reached. Any kind not listed throws a checked Exception whose message is "checked "
 * followed by the kind.
 */
package org.mimevia.ginger.test.entities;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.WebApplicationException;

import org.springframework.security.access.AccessDeniedException;

/** Throws what the path names. */
@Path("/errors/{kind}")
public class ErrorResource {

	@GET
	public String fail(@PathParam("kind") String kind) throws Exception {
		if ("runtime".equals(kind)) {
			throw new IllegalStateException("runtime");
		} else if ("error".equals(kind)) {
			// AssertionError is an Error rather than an Exception, so it takes the mapper's
			// separate branch.
			throw new AssertionError("error");
		} else if ("wae".equals(kind)) {
			throw new WebApplicationException(new IllegalArgumentException("bad cause"), 409);
		} else if ("denied".equals(kind)) {
			throw new AccessDeniedException("denied");
		}
		throw new Exception("checked " + kind);
	}
}
