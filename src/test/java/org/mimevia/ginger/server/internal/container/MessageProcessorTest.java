/*
 * Starts the shell test application with ServiceVersion 2.3 and a named pool. It checks the
 * request id, log id and version headers of a reply. It also checks that a version header with
 * another major version, or one that cannot be parsed, fails with 500.
 */
package org.mimevia.ginger.server.internal.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class MessageProcessorTest {

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		// The pool name set here is what ends the request id, just before the closing brackets.
		System.setProperty("ebay.app.cal.pool.name", "testpool");
		server = ShellServer.start("org.mimevia.ginger.test.shell", "ServiceVersion", "2.3");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void answersWithRequestIdLogIdAndVersion() throws Exception {
		Reply reply = server.get("/probe");
		assertEquals(200, reply.status);
		assertTrue(reply.header("X-EBAY-REQUEST-ID"),
				reply.header("X-EBAY-REQUEST-ID").matches("[^!]+![^!]*!127\\.0\\.0\\.1!testpool\\[\\]"));
		assertTrue(reply.header("RlogId").length() > 0);
		assertEquals("1.4.0", reply.header("X-EBAY-C-VERSION"));
		// the caller's id is chained into the new one
		String id = server.get("/probe", "X-EBAY-REQUEST-ID", "caller!x[]").header("X-EBAY-REQUEST-ID");
		assertTrue(id, id.startsWith("caller!x[]!") && id.endsWith("!testpool[]"));
		// an external client gets only the guid
		id = server.get("/probe", "X-EBAY-REQUEST-ID", "caller!x[]", "X-Forwarded-For", "8.8.8.8").header("X-EBAY-REQUEST-ID");
		assertEquals("caller![]", id);
	}

	@Test
	public void refusesAnotherMajorVersion() throws Exception {
		// 2.0.1 shares major version 2 with ServiceVersion 2.3 and passes; 1.4.0 does not.
		assertEquals(200, server.get("/probe", "X-EBAY-C-VERSION", "2.0.1").status);
		assertEquals(500, server.get("/probe", "X-EBAY-C-VERSION", "1.4.0").status);
		assertEquals(500, server.get("/probe", "X-EBAY-C-VERSION", "two").status);
	}
}
