/*
 * Runs OAuthSimpleAssertionFilter directly on a hand-built message context and checks the cases
 * where it stores no simple assertion. assertion() sets the enabled option, the resource config, a
 * fake request with the given headers and the security context authentication. It then returns
 * whatever the filter left in the context.
 */
package org.mimevia.ginger.server.internal.container.filters;

import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.mimevia.ginger.common.DefaultResourceConfig;
import org.mimevia.ginger.server.internal.container.MessageContextImpl;
import org.mimevia.ginger.server.internal.container.ResourceConfigProxy;
import org.mimevia.ginger.test.options.FakeRequest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

public class OAuthSimpleAssertionFilterTest {

	private static Object assertion(boolean enabled, Object details, String... headers) {
		DefaultResourceConfig config = new DefaultResourceConfig();
		config.getApplicationOptions().put("org.mimevia.ginger.internal.security.simpleassertion.enabled", enabled);
		MessageContextImpl ctx = new MessageContextImpl();
		ctx.setProperty("org.mimevia.ginger.internal.resource.config.instance", new ResourceConfigProxy(config));
		ctx.setRequest(FakeRequest.of("127.0.0.1", headers));
		UsernamePasswordAuthenticationToken auth = new UsernamePasswordAuthenticationToken("u42", null);
		auth.setDetails(details);
		// A null details argument means no authentication at all, rather than an authentication
		// without details.
		SecurityContextHolder.getContext().setAuthentication(details == null ? null : auth);
		new OAuthSimpleAssertionFilter().processRequest(ctx);
		return ctx.getProperty("oauth.ginger.simpleassertion.data");
	}

	@Test
	public void doesNothingWhenOffOrWithoutAuthenticationTokenOrClientId() {
		Map<String, String> client = new HashMap<String, String>();
		client.put("clientDomain", "shop");
		client.put("clientImmutableId", "u42");
		// The four cases in order: option off, no authentication, no Authorization header, and no
		// client id.
		assertNull(assertion(false, client, "Authorization", "Bearer t"));
		assertNull(assertion(true, null, "Authorization", "Bearer t"));
		assertNull(assertion(true, client));
		// A client map without clientImmutableId is enough for no assertion to be stored.
		assertNull(assertion(true, Collections.singletonMap("clientDomain", "shop"), "Authorization", "Bearer t"));
	}
}
