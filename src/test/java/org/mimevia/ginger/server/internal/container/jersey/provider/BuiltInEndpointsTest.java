/*
 * Exercises the shell's built-in endpoints over HTTP: resource status lookup, version and schema
 * descriptions, the reload admin endpoint, and the message context a resource receives through the
 * dispatcher decorator. One embedded server on the shell test package and one log recorder are
 * shared by all tests as static state, created in start and torn down in stop. The reload test
 * ends with the probe resource registered again, so the other tests still get 200 from /probe
 * whatever order JUnit runs them in.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class BuiltInEndpointsTest {

	/**
	 * Fully qualified class name that the reload endpoint takes, either as a path segment for
	 * DELETE or as className in the JSON body for POST.
	 */
	private static final String PROBE = "org.mimevia.ginger.test.shell.ProbeResource";
	private static LogRecorder log;
	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Attached before the server starts, so messages logged while the shell initializes are
		// recorded too.
		log = LogRecorder.start();
		server = ShellServer.start("org.mimevia.ginger.test.shell");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		log.stop();
	}

	@Test
	public void statusTellsWhetherAResourceMatches() throws Exception {
		// The uri query parameter names a path, and the answer is 200 when a resource matches it
		// and 404 when none does.
		assertEquals(200, server.get("/_STATUS_?uri=/probe").status);
		assertEquals(404, server.get("/_STATUS_?uri=/nothing").status);
	}

	@Test
	public void versionAndSchemaDescribeTheService() throws Exception {
		Reply version = server.get("/version");
		// The port is picked at startup, so the host and port are matched with [^"]+, while the
		// href must end in /app/version, the context path ShellServer uses.
		assertTrue(version.body, version.body.matches("\\{\"version\":\"1.4.0\",\"buildId\":\"test-7\",.*"
				+ "\"links\":\\[\\{\"rel\":\"self\",\"href\":\"http://[^\"]+/app/version\"}]}"));
		// A near-miss path is expected to get 501 rather than 404.
		assertEquals(501, server.get("/versions").status);
		Reply schema = server.get("/schema");
		// The service descriptor is embedded as a JSON string, which is why its quotes appear
		// escaped.
		assertTrue(schema.body, schema.body.startsWith("{\"serviceDescriptor\":\"{\\\"service\\\":\\\"test\\\","));
		assertTrue(schema.body, schema.body.endsWith("/app/schema\"}]}"));
	}

	@Test
	public void reloaderRegistersAndUnregistersResources() throws Exception {
		// %23 is the URL encoding of '#', so the shell sees the path /admin/#reload/ followed by
		// the class name.
		assertTrue(server.call("DELETE", "/admin/%23reload/" + PROBE, null).body.endsWith("unregistered successfully."));
		assertEquals(404, server.get("/probe").status);
		// A class that cannot be loaded gives a failure message in the body.
		assertEquals("failed to add class no.Such", reload("", "no.Such"));
		assertTrue(reload("", PROBE).endsWith("is registered successfully."));
		assertEquals(200, server.get("/probe").status);
		// A POST with ?method=DELETE unregisters the class, just as the DELETE call does.
		reload("?method=DELETE", PROBE);
		assertEquals(404, server.get("/probe").status);
		// Registers the probe again so that later tests can still reach /probe.
		reload("", PROBE);
		assertEquals(200, server.get("/probe").status);
	}

	private String reload(String query, String className) throws Exception {
		// Content-Type must be passed explicitly, because call sets only a default Accept header.
		return server.call("POST", "/admin/%23reload" + query, "{\"className\":\"" + className + "\"}",
				"Content-Type", "application/json").body;
	}

	@Test
	public void resourceGetsMessageContextThroughTheDispatcherDecorator() throws Exception {
		Reply reply = server.get("/probe");
		String id = reply.header("X-EBAY-REQUEST-ID");
		// The body's request id equals the response header's id without its last character; for a
		// header value of abc1 the body would hold abc.
		assertTrue(reply.body, reply.body.contains("\"requestId\":\"" + id.substring(0, id.length() - 1) + "\""));
		assertTrue(reply.body, reply.body.contains("\"service\":\"probe\""));
		assertTrue(reply.body, reply.body.contains("\"servlet\":\"shell\""));
		assertTrue(reply.body, reply.body.contains("\"remote\":\"127.0.0.1\""));
		assertTrue(log.find("COS.SvcProvider.Meta status=0 data=ResourceName=ProbeResource&MethodName=get&").size() > 0);
	}
}
