/*
 * Resource for the logging tests under /items. It has a plain-text echo, a POST that always
 * throws, a GET that copies the global id request header into X-Global, and an item lookup whose
 * transaction name is fixed by a ResourceOperation annotation.
 */
package org.mimevia.ginger.test.logging;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Response;

import org.mimevia.ginger.server.internal.container.jersey.provider.logic.ResourceOperation;

/** A test application's resource. */
@Path("/items")
public class ItemResource {

	@POST
	@Consumes("text/plain")
	public String echo(String body) {
		return body;
	}

	@POST
	@Path("/fail")
	public String fail(String body) {
		throw new IllegalStateException("broken");
	}

	/** X-Global shows the global id Jersey saw. */
	@GET
	@Path("/global")
	public Response global(@HeaderParam("X-EBAY-GLOBAL-ID") String globalId) {
		return Response.ok("global").header("X-Global", globalId).build();
	}

	/**
	 * The literal /items/global path takes precedence over this /{id} template when JAX-RS matches
	 * the path.
	 */
	@GET
	@Path("/{id}")
	@ResourceOperation(calName = "ItemById")
	public String item(@PathParam("id") String id) {
		return id;
	}
}
