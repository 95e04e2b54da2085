/*
 * Resource config for the option tests. The constructor sets three application options, and Login
 * and After are registered as both request and response filters. Login's descriptor asks to run
 * before the system filters, while After's has no init parameters. On a request each filter
 * appends what it saw to a list kept in the message context under test.order; on a response each
 * appends to the static RESPONSES list. This lets tests compare the call order and whether the
 * call trace and the simple assertion were present at each point.
 */
package org.mimevia.ginger.test.options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.mimevia.ginger.common.DefaultResourceConfig;
import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.CallTraceContext;
import org.mimevia.ginger.server.internal.config.FilterDescriptor;
import org.mimevia.ginger.server.internal.container.filters.GingerRequestFilter;
import org.mimevia.ginger.server.internal.container.filters.GingerResponseFilter;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * An application's resource config: security off for GET and DELETE (9) and for authorization (2); a request
 * filter run before the system filters that logs in the X-User header's user (domain from the "test.domain"
 * option), one run after them; response filters before and after the system filters.
 */
public class OptionsConfig extends DefaultResourceConfig {

	/**
	 * Static and synchronized, because response filters for any request on any server thread add
	 * to this one list.
	 */
	public static final List<String> RESPONSES = Collections.synchronizedList(new ArrayList<String>());

	public OptionsConfig() {
		getApplicationOptions().put("org.mimevia.ginger.internal.security.disabled.operations", 9);
		getApplicationOptions().put("org.mimevia.ginger.internal.security.disabled.policytypes", 2);
		// Read back by Login as the clientDomain of the user it logs in.
		getApplicationOptions().put("test.domain", "shop");
	}

	@Override
	public List<FilterDescriptor<? extends GingerRequestFilter>> getApplicationRequestFilters() {
		return Arrays.<FilterDescriptor<? extends GingerRequestFilter>> asList(
				new FilterDescriptor<After>("after", After.class, null),
				new FilterDescriptor<Login>("login", Login.class, Collections.singletonMap("org.mimevia.ginger.filter.before.sys.filters", "true")));
	}

	@Override
	public List<FilterDescriptor<? extends GingerResponseFilter>> getApplicationResponseFilters() {
		return Arrays.<FilterDescriptor<? extends GingerResponseFilter>> asList(
				new FilterDescriptor<After>("after", After.class, null),
				new FilterDescriptor<Login>("login", Login.class, Collections.singletonMap("org.mimevia.ginger.filter.before.sys.filters", "true")));
	}

	/** What a filter sees: whether the system's call trace filter has run, and the simple assertion. */
	static String seen(String name, MessageContext ctx) {
		// traced is true once a call trace has been pushed, which is when peek returns non-null;
		// assertion is true when the simple assertion property is set.
		return name + " traced=" + (CallTraceContext.get().peek() != null) + " assertion="
				+ (ctx.getProperty("oauth.ginger.simpleassertion.data") != null);
	}

	@SuppressWarnings("unchecked")
	static void record(String name, MessageContext ctx) {
		// The list is created on the first record for a context and reused after that, so its
		// entries stay in call order.
		if (ctx.getProperty("test.order") == null) {
			ctx.setProperty("test.order", new ArrayList<String>());
		}
		((List<String>) ctx.getProperty("test.order")).add(seen(name, ctx));
	}

	public static class Login implements GingerRequestFilter, GingerResponseFilter {
		public void processRequest(MessageContext ctx) {
			record("login", ctx);
			String user = ((javax.servlet.http.HttpServletRequest) ctx.getServletRequest()).getHeader("X-User");
			if (user != null) {
				// The user is the principal with null credentials; this two-argument constructor
				// leaves the token unauthenticated.
				UsernamePasswordAuthenticationToken auth = new UsernamePasswordAuthenticationToken(user, null);
				java.util.Map<String, Object> details = new java.util.HashMap<String, Object>();
				// The details map carries the domain from the test.domain option and the user name
				// as the immutable id.
				details.put("clientDomain", ctx.getResourceConfig().getApplicationOptions().get("test.domain"));
				details.put("clientImmutableId", user);
				auth.setDetails(details);
				// Without an X-User header no authentication is set.
				SecurityContextHolder.getContext().setAuthentication(auth);
			}
		}

		public void processResponse(MessageContext ctx) {
			RESPONSES.add(seen("login", ctx));
			// Clears the thread-bound security context so that a login from one request does not
			// carry over to the next request handled on the same thread.
			SecurityContextHolder.clearContext();
		}

		public void init() {
		}

		public boolean continueOnInitError() {
			return false;
		}

		public boolean continueOnError() {
			return false;
		}

		public void destroy() {
		}
	}

	/**
	 * After inherits the lifecycle methods and flags from Login but replaces both process methods,
	 * so it only records and never logs a user in or clears the context.
	 */
	public static class After extends Login {
		public void processRequest(MessageContext ctx) {
			record("after", ctx);
		}

		public void processResponse(MessageContext ctx) {
			RESPONSES.add(seen("after", ctx));
		}
	}
}
