package org.mimevia.ginger.server.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class GingerServletShellTest {

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ShellServer.start("org.mimevia.ginger.test.app");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void servesAResourceThroughThePipeline() throws Exception {
		Reply reply = server.get("/things");
		assertEquals(200, reply.status);
		assertEquals("[{\"name\":\"cup\",\"size\":2},{\"name\":\"pot\",\"size\":5}]", reply.body);
		assertTrue(reply.header("X-EBAY-REQUEST-ID").endsWith("]"));
	}
}
