/*
 * Runs the pipeline two ways: through a shell server over the app test application, and through a
 * bare embedded Jetty that mounts GingerServletShell as a servlet filter. The shell server and the
 * log recorder are shared by the whole class. They are started once before all tests and stopped
 * after them, server first. Each test checks the answers by their status, body and headers.
 */
package org.mimevia.ginger.server.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class GingerServletShellTest {

	/**
	 * The recorder is started before the server, so the startup read of the service metadata is
	 * among the recorded lines.
	 */
	private static LogRecorder log;
	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		log = LogRecorder.start();
		server = ShellServer.start("org.mimevia.ginger.test.app");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		log.stop();
	}

	@Test
	public void startsAndServesThroughThePipeline() throws Exception {
		Reply reply = server.get("/things");
		assertEquals(200, reply.status);
		assertEquals("[{\"name\":\"cup\",\"size\":2},{\"name\":\"pot\",\"size\":5}]", reply.body);
		assertTrue(reply.header("X-EBAY-REQUEST-ID").endsWith("]"));
		// Ginger's endpoints join the application's; the service metadata is read once, at the start
		assertEquals(501, server.get("/versions").status);
		assertEquals("1.4.0", server.get("/things").header("X-EBAY-C-VERSION"));
		assertEquals(1, log.find("Reading file servicedescriptor/service_info.json").size());
	}

	@Test
	public void servesAsAFilter() throws Exception {
		// Port 0 lets Jetty pick a free port, which is read back below from the first connector.
		Server jetty = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		FilterHolder filter = new FilterHolder(new GingerServletShell());
		// No shell server sets this up here, so the provider package is passed as a filter init
		// parameter.
		filter.setInitParameter("com.sun.jersey.config.property.packages",
				"org.mimevia.ginger.server.internal.container.jersey.provider");
		context.addFilter(filter, "/*", EnumSet.of(DispatcherType.REQUEST));
		jetty.setHandler(context);
		jetty.start();
		try {
			URL url = new URL("http://127.0.0.1:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/versions");
			// The same 501 that the shell server gives for /versions shows the filter reaches the
			// same endpoints.
			assertEquals(501, ((HttpURLConnection) url.openConnection()).getResponseCode());
		} finally {
			jetty.stop();
		}
	}
}
