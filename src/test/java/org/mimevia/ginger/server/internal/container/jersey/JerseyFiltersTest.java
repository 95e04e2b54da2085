/*
 * Drives the /probe resource of the shell test application to check the Jersey request filters.
 * These fill in the Accept and Content-Type headers, keep the global id and COS headers, and turn
 * a non-2xx reply into 200 when the caller asks for it.
 */
package org.mimevia.ginger.server.internal.container.jersey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class JerseyFiltersTest {

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ShellServer.start("org.mimevia.ginger.test.shell");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/** POST /probe answers the Content-Type Jersey sees, with the status asked for; it lists XML before JSON. */
	private static Reply post(String query, String... headers) throws Exception {
		// status=409 makes every post fail unless suppression applies; query appends further
		// parameters after it.
		return server.call("POST", "/probe?status=409" + query, "x", headers);
	}

	@Test
	public void requestHeadersAreCompleted() throws Exception {
		// QueryParamFilter, AcceptHeaderDefaultFilter
		assertEquals("application/xml", post("&Accept=application/xml").header("Content-Type"));
		assertEquals("application/json", post("").header("Content-Type"));
		assertEquals("application/xml", post("", "Accept", "application/xml").header("Content-Type"));
		// I18nFilter
		assertEquals("text/plain; charset=UTF-8", post("", "Content-Type", "text/plain").body);
		assertEquals("text/plain; charset=latin1", post("", "Content-Type", "text/plain;charset=latin1").body);
	}

	@Test
	public void cosHeadersAndGlobalIdAreKeptAndNon2xxSuppressed() throws Exception {
		// GlobalIdFilter, COSChainingFilter
		Reply reply = server.get("/probe", "X-EBAY-GLOBAL-ID", "EBAY-DE", "X-EBAY-C-TERRITORY-ID", "DE");
		assertTrue(reply.body, reply.body.contains("\"globalId\":\"EBAY-DE\""));
		assertTrue(reply.body, reply.body.contains("\"cos\":{\"X-EBAY-C-TERRITORY-ID\":\"DE\"}"));
		// COSSuppressNon2XXResponseFilter
		assertEquals(409, post("", "Content-Type", "text/plain").status);
		// With the suppress header the status becomes 200, but the body stays the same.
		reply = post("", "Content-Type", "text/plain", "X-EBAY-C-SUPPRESS-NON2XX", "true");
		assertEquals(200, reply.status);
		assertEquals("text/plain; charset=UTF-8", reply.body);
	}
}
