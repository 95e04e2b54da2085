/*
 * Starts the logging test application with inner URL events ON and records its log. It checks the
 * single URL transaction a request writes and the events for client, request, use case and
 * headers. It also checks the status a failed request carries and which client abort messages
 * suppressThrowable suppresses. Each test clears the shared recorder first, so only its own
 * request is counted.
 */
package org.mimevia.ginger.server.internal.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.common.constants.ApplicationOptions;
import org.mimevia.ginger.core.constants.LogInnerCALEventsSetting;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;
import org.mimevia.ginger.test.logging.Options;

/** The URL transaction of each request (MessageProcessor over the CAL log provider). */
public class ServerCalLogProviderImplTest {

	private static ShellServer server;
	private static LogRecorder log;

	@BeforeClass
	public static void start() throws Exception {
		Options.OPTIONS.put(ApplicationOptions.LOG_INNER_CAL_URL_EVENTS, LogInnerCALEventsSetting.ON);
		server = Options.start();
		log = LogRecorder.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void writesOneUrlTransactionWithTimingsClientInfoAndMaskedHeaders() throws Exception {
		log.clear();
		Reply reply = server.call("POST", "/items?x=1", "hi", "Content-Type", "text/plain",
				"Authorization", "Bearer secret", "X-EBAY-CONSUMER-ID", "shop");
		// The guid is the first !-separated part of the request id, and the transaction data must
		// end with it.
		String guid = reply.header("X-EBAY-REQUEST-ID").split("!")[0];
		List<String> txn = log.find("Transaction ");
		assertEquals(1, txn.size());
		// The transaction name joins Ginger, the resource and the method; its data holds an
		// integer for each of the Resource, Total, JAXRS and GingerShell stages.
		assertTrue(txn.get(0), txn.get(0).matches("Transaction type=URL name=Ginger.items.POST status=0 duration=[0-9.]+ms"
				+ " data=Resource=\\d+&Total=\\d+&JAXRS=\\d+&GingerShell=\\d+&REQUEST_GUID=" + guid));
		assertEquals(1, log.find("name=ClientInfo status=0 data=ClientIP=127.0.0.1").size());
		assertEquals(1, log.find("name=Request status=0 data=/app/items?x=1").size());
		assertEquals(1, log.find("name=Usecase status=0 data=shop").size());
		// The Authorization value is masked with stars, and the token text appears in no recorded
		// line.
		assertTrue(log.find("name=RequestHeaders").get(0).contains("Authorization=****&"));
		assertTrue(log.find("secret").isEmpty());
		assertTrue(log.find("Payload").isEmpty()); // payload logging is OFF by default
	}

	@Test
	public void failedRequestsCarryTheirErrorAndClientAbortsAreSuppressed() throws Exception {
		log.clear();
		// Major version 9 is refused, and the exception text of that 500 becomes the transaction
		// status.
		assertEquals(500, server.get("/items/7", "X-EBAY-C-VERSION", "9.0.0").status);
		String txn = log.find("Transaction ").get(0);
		assertTrue(txn, txn.contains("status=javax.servlet.ServletException: In compatible version"));
		assertTrue(txn, txn.contains("data=Error=1&"));
		ServerCalLogProviderImpl provider = ServerCalLogProviderImpl.getInstance();
		// Only a message with text after ClientAbortException, as for a reset connection, is
		// suppressed; neither the bare name nor an empty message is.
		assertTrue(provider.suppressThrowable(new RuntimeException("ClientAbortException: Connection reset by peer")));
		assertFalse(provider.suppressThrowable(new RuntimeException("ClientAbortException")));
		assertFalse(provider.suppressThrowable(new RuntimeException()));
	}
}
