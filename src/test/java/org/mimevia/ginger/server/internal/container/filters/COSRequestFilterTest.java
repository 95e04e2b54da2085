/*
 * Starts the logging test application and sends requests to /items/global, whose X-Global reply
 * header echoes the marketplace id when COS handling applies. It checks that a valid identity with
 * a bearer token is mapped and that the caller's COS request id is reused. It also checks that bad
 * identities are refused with 401, and which header sets turn COS mode on.
 */
package org.mimevia.ginger.server.internal.container.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

/** COS mode: COSRequestFilter and COSResponseFilter. */
public class COSRequestFilterTest {

	private static final String IDENTITY = "X-EBAY-C-IDENTITY";
	private static final String MARKETPLACE = "X-EBAY-C-MARKETPLACE-ID";

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ShellServer.start("org.mimevia.ginger.test.logging");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void mapsCosHeadersAndAnswersWithTheCosRequestId() throws Exception {
		Reply reply = server.get("/items/global", IDENTITY, "id=shop,idp=EBAYAPP", "Authorization", "Bearer t",
				MARKETPLACE, "EBAY_DE", "X-EBAY-C-REQUEST-ID", "cos1");
		assertEquals(200, reply.status);
		assertEquals("EBAY_DE", reply.header("X-Global"));
		// The caller's COS request id starts the answered request id, and the same value is sent
		// back under the COS request id header.
		assertTrue(reply.header("X-EBAY-REQUEST-ID").startsWith("cos1!"));
		assertEquals(reply.header("X-EBAY-REQUEST-ID"), reply.header("X-EBAY-C-REQUEST-ID"));
	}

	@Test
	public void refusesABadIdentityAndIgnoresRequestsOutsideCosMode() throws Exception {
		// Each set fails for a different reason: no id, an unknown identity provider, or no
		// provider together with an Authorization value that has two spaces.
		for (String[] headers : new String[][] { { IDENTITY, "idp=EBAYAPP" }, { IDENTITY, "id=shop,idp=OTHER" },
				{ IDENTITY, "id=shop", "Authorization", "Bearer  t" } }) {
			Reply reply = server.get("/items/global", headers);
			assertEquals(401, reply.status);
			// The 401 challenge lists the accepted authentication schemes in a fixed order.
			assertEquals("IAF,TOKEN,EsamsTOKEN,AppName,Assertion,InternalIP", reply.header("WWW-Authenticate"));
		}
		Reply plain = server.get("/items/global", MARKETPLACE, "EBAY_DE");
		assertNull(plain.header("X-Global"));
		assertNull(plain.header("X-EBAY-C-REQUEST-ID"));
		// an end user context alone is not COS mode; with a COS 2 request id it is
		assertNull(server.get("/items/global", "X-EBAY-C-ENDUSERCTX", "a=b", MARKETPLACE, "EBAY_DE").header("X-Global"));
		assertEquals("EBAY_DE", server.get("/items/global", "X-EBAY-C-ENDUSERCTX", "a=b", MARKETPLACE, "EBAY_DE",
				"X-EBAY-C-REQUEST-ID", "ri=1,rci=2").header("X-Global"));
	}
}
