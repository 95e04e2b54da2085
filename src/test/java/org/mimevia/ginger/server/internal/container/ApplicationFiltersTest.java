/*
 * Uses the options test application, whose resource config class is OptionsConfig. It checks that
 * the application's request and response filters run inside the pipeline and that an assertion is
 * built. It then checks the security switches that ResourceConfigProxy reads per HTTP method and
 * per policy type.
 */
package org.mimevia.ginger.server.internal.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.common.DefaultResourceConfig;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.options.OptionsConfig;

public class ApplicationFiltersTest {

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ShellServer.start("org.mimevia.ginger.test.options",
				"org.mimevia.ginger.config.resource.config.class", OptionsConfig.class.getName());
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void applicationFiltersJoinThePipelinesAndTheAssertionIsBuilt() throws Exception {
		// The order array records each request filter in the order it ran, with whether it saw
		// traced and assertion set; the assertion text follows.
		String body = server.get("/opts", "X-User", "u42", "Authorization", "Bearer t").body;
		String start = "{\"order\":[\"login traced=false assertion=false\",\"after traced=true assertion=true\"],\"assertion\":\"ASSERTION ";
		assertTrue(body, body.startsWith(start));
		// The text after the prefix, minus the closing two characters, is Base64. Decoded, it is a
		// 12-byte UTF-8 prefix followed by 32 more bytes, 44 in all.
		byte[] wrapped = Base64.getDecoder().decode(body.substring(start.length(), body.length() - 2));
		assertEquals("s:shop=u42,;", new String(wrapped, 0, 12, "UTF-8"));
		assertEquals(12 + 32, wrapped.length);
		// The response filters run too, and OptionsConfig.RESPONSES holds what each of them saw.
		assertEquals(Arrays.asList("login traced=true assertion=true", "after traced=false assertion=true"), OptionsConfig.RESPONSES);
	}

	@Test
	public void securityIsDisabledByMethodAndPolicyTypeFlags() {
		ResourceConfigProxy options = new ResourceConfigProxy(new OptionsConfig());
		assertTrue(options.isSecurityDisabled4Method("GET"));
		assertTrue(options.isSecurityDisabled4Method("DELETE"));
		assertFalse(options.isSecurityDisabled4Method("POST"));
		assertFalse(options.isSecurityDisabled4Method("PATCH"));
		// OptionsConfig disables security for policy type 2 but not for 1. DefaultResourceConfig,
		// below, disables it neither by method nor by policy type.
		assertTrue(options.isSecurityDisabled4PolicyType(null, 2));
		assertFalse(options.isSecurityDisabled4PolicyType(null, 1));
		ResourceConfigProxy defaults = new ResourceConfigProxy(new DefaultResourceConfig());
		assertFalse(defaults.isSecurityDisabled4Method("GET"));
		assertFalse(defaults.isSecurityDisabled4PolicyType(null, 2));
	}
}
