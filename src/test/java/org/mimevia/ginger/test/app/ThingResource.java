/*
 * Test resource under /things. A GET lists two fixed Things as JSON, XML or HTML, a POST echoes a
 * Thing sent as JSON or XML, and /things/context returns fields of the injected MessageContext as
 * a JSON map.
 */
package org.mimevia.ginger.test.app;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.mimevia.ginger.common.MessageContext;

/** A test application's resource. */
@Path("/things")
public class ThingResource {

	@GET
	@Produces({ "application/json", "application/xml", "text/html" })
	public List<Thing> list() {
		return Arrays.asList(new Thing("cup", 2), new Thing("pot", 5));
	}

	@POST
	@Consumes({ "application/json", "application/xml" })
	@Produces({ "application/json", "application/xml" })
	public Thing echo(Thing thing) {
		return thing;
	}

	@GET
	@Path("/context")
	@Produces("application/json")
	public Map<String, Object> context(@Context MessageContext ctx) {
		// LinkedHashMap keeps insertion order, so the JSON keys come out as service, requestId,
		// servlet, then remoteAddr.
		Map<String, Object> context = new LinkedHashMap<String, Object>();
		context.put("service", ctx.getServiceName());
		context.put("requestId", ctx.getRequestId());
		context.put("servlet", ctx.getProperty("org.mimevia.ginger.servlet.name"));
		context.put("remoteAddr", ctx.getServletRequest().getRemoteAddr());
		return context;
	}
}
