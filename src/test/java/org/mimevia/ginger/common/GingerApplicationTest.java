/*
 * Starts a shell server whose JAX-RS Application is GingerApplication, then calls its version
 * endpoint. It checks that the endpoint answers, that the reply carries a request id header, and
 * that the call is logged under its resource and method name.
 */
package org.mimevia.ginger.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class GingerApplicationTest {

	@Test
	public void shellServesGingerApplication() throws Exception {
		LogRecorder log = LogRecorder.start();
		ShellServer server = ShellServer.start("org.mimevia.ginger.test.shell",
				"javax.ws.rs.Application", GingerApplication.class.getName());
		try {
			Reply reply = server.get("/version");
			assertEquals(200, reply.status);
			assertTrue(reply.body, reply.body.startsWith("{\"version\":\"1.4.0\""));
			assertTrue(reply.header("X-EBAY-REQUEST-ID").endsWith("]"));
			// A count of exactly one shows the call was logged once, under the endpoint class and
			// its method name.
			assertEquals(1, log.find("ResourceName=VersionCOSBaseEndPoint&MethodName=getVersion").size());
		} finally {
			server.stop();
			log.stop();
		}
	}
}
