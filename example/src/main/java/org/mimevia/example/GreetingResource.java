/*
 * JAX-RS resource under /greetings that keeps greetings in one static in-memory list. It lists
 * them as JSON, XML or HTML, appends posted ones, and reports what the framework's message context
 * holds for the current call. Every instance and request shares the list, which starts with a
 * single English entry.
 */
package org.mimevia.example;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.mimevia.ginger.common.MessageContext;

/**
 * The example application's resource: greetings kept in memory.
 */
@Path("/greetings")
public class GreetingResource {

	/**
	 * A copy-on-write list, so a response can iterate it while another request appends, without a
	 * ConcurrentModificationException.
	 */
	private static final List<Greeting> GREETINGS = new CopyOnWriteArrayList<Greeting>();
	static {
		GREETINGS.add(new Greeting("Hello", "en"));
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.TEXT_HTML })
	public List<Greeting> list() {
		// Returns the live shared list itself, not a copy; the writer chosen for the requested
		// media type serializes it.
		return GREETINGS;
	}

	@POST
	@Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	@Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
	public Greeting add(Greeting greeting) {
		// The body is appended as given: nothing is checked, and duplicates are kept.
		GREETINGS.add(greeting);
		return greeting;
	}

	/** What the framework tells the resource about the call. */
	@GET
	@Path("/context")
	@Produces(MediaType.APPLICATION_JSON)
	public Map<String, Object> context(@Context MessageContext ctx) {
		// A LinkedHashMap keeps the keys in insertion order, so the JSON fields appear in this
		// order.
		Map<String, Object> context = new LinkedHashMap<String, Object>();
		context.put("service", ctx.getServiceName());
		context.put("requestId", ctx.getRequestId());
		context.put("globalId", ctx.getProperty("org.mimevia.ginger.internal.global.id"));
		context.put("remoteAddr", ctx.getServletRequest().getRemoteAddr());
		return context;
	}
}
