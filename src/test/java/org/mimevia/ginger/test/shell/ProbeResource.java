/*
 * Test endpoints that show what the framework gives a request. GET /probe returns, as JSON, the
 * service name, the request id, three internal context properties and the caller's address. POST
 * /probe answers with the status its query asks for, and its body is the request's Content-Type.
 */
package org.mimevia.ginger.test.shell;

import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

import org.mimevia.ginger.common.MessageContext;

/** The test application's resource: shows what the shell hands a resource. */
@Path("/probe")
public class ProbeResource {

	@GET
	@Produces("application/json")
	public Map<String, Object> get(@Context MessageContext ctx) {
		Map<String, Object> seen = new HashMap<String, Object>();
		seen.put("service", ctx.getServiceName());
		seen.put("requestId", ctx.getRequestId());
		seen.put("servlet", ctx.getProperty("org.mimevia.ginger.servlet.name"));
		seen.put("globalId", ctx.getProperty("org.mimevia.ginger.internal.global.id"));
		seen.put("cos", ctx.getProperty("org.mimevia.ginger.internal.cos.chain.headers"));
		seen.put("remote", ctx.getServletRequest().getRemoteAddr());
		return seen;
	}

	/** Answers the request's Content-Type with the status asked for. */
	@POST
	@Produces({ "application/xml", "application/json" })
	public Response post(@Context HttpHeaders headers, @QueryParam("status") int status) {
		// For example, ?status=415 with an application/xml body gives a 415 whose body is
		// "application/xml". A request without Content-Type gets the body "null".
		return Response.status(status).entity(String.valueOf(headers.getMediaType())).build();
	}
}
