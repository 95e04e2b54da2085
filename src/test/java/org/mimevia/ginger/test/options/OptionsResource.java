/*
 * Answers GET /opts with JSON holding two properties read from the message context, so a test can
 * see what was set on it before the resource ran.
 */
package org.mimevia.ginger.test.options;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.mimevia.ginger.common.MessageContext;

@Path("/opts")
public class OptionsResource {

	@GET
	@Produces("application/json")
	public Map<String, Object> get(@Context MessageContext ctx) {
		// A LinkedHashMap keeps the keys in the order they are put.
		Map<String, Object> seen = new LinkedHashMap<String, Object>();
		seen.put("order", ctx.getProperty("test.order"));
		seen.put("assertion", ctx.getProperty("oauth.ginger.simpleassertion.data"));
		return seen;
	}
}
