/*
 * Checks the status, content type and body that the exception mapper produces for each exception
 * ErrorResource can throw, and for a path that matches no resource. Both tests share one server
 * started on the entities package.
 */
package org.mimevia.ginger.server.internal.container.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;
import org.mimevia.service.core.monitoring.util.MetricCollectionHelper;

public class GingerExceptionMapperTest {

	private static final String UNEXPECTED = "Unexpected error occurred, please contact resource provider";

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ShellServer.start("org.mimevia.ginger.test.entities");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * Compares only prefixes for the content type and the body, so charset parameters and trailing
	 * text are allowed; an empty type prefix accepts any Content-Type.
	 */
	private static void assertReply(String path, int status, String type, String body) throws Exception {
		Reply reply = server.get(path);
		assertEquals(path, status, reply.status);
		assertTrue(path, reply.header("Content-Type").startsWith(type));
		assertTrue(reply.body, reply.body.startsWith(body));
	}

	@Test
	public void runtimeExceptionGives500() throws Exception {
		assertReply("/errors/runtime", 500, "text/plain", UNEXPECTED);
	}

	@Test
	public void eachExceptionBranch() throws Exception {
		// An AssertionError is an Error, not an Exception, and gets 503 instead of the 500 a
		// runtime exception gets.
		assertReply("/errors/error", 503, "text/plain", UNEXPECTED);
		// The body is the checked exception's message, "checked " followed by the path kind.
		assertReply("/errors/checked", 404, "text/plain", "checked checked");
		// A WebApplicationException keeps its own 409 status, and the body is its cause's message.
		assertReply("/errors/wae", 409, "", "bad cause");
		assertReply("/errors/denied", 403, "application/json",
				"{\"errorMessage\":{\"error\":[{\"errorId\":11,\"domain\":\"Security\",");
		// An unmatched path gets 404 with the generic message and is counted under the
		// __INVALID__.GET metric key.
		assertReply("/nowhere", 404, "", UNEXPECTED);
		String metrics = MetricCollectionHelper.getServerMetricCollectorHelper().getSnapshot().keySet().toString();
		assertTrue(metrics, metrics.contains("[__INVALID__.GET]"));
	}
}
