/*
 * Sets payload options on the logging test application: request payloads ON up to 5 characters,
 * response payloads ERROR_ONLY up to 10. It then checks which payload events a successful request
 * and a failing request write.
 */
package org.mimevia.ginger.server.internal.container.jersey;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.common.constants.ApplicationOptions;
import org.mimevia.ginger.core.constants.PayloadLoggerSetting;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.logging.Options;

/** Payload logging set by application options (external configuration: ServletConfigBeanTest). */
public class PayloadLoggerTest {

	private static ShellServer server;
	private static LogRecorder log;

	@BeforeClass
	public static void start() throws Exception {
		// The options are filled before Options.start(), so the server starts with them.
		Options.OPTIONS.put(ApplicationOptions.REQUEST_PAYLOAD_LOGGER_SETTING, PayloadLoggerSetting.ON);
		Options.OPTIONS.put(ApplicationOptions.REQUEST_PAYLOAD_MAX_SIZE, 5);
		Options.OPTIONS.put(ApplicationOptions.RESPONSE_PAYLOAD_LOGGER_SETTING, PayloadLoggerSetting.ERROR_ONLY);
		Options.OPTIONS.put(ApplicationOptions.RESPONSE_PAYLOAD_MAX_SIZE, 10);
		server = Options.start();
		log = LogRecorder.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void logsRequestPayloadAlwaysAndResponsePayloadOnErrorUpToTheMaxSize() throws Exception {
		assertEquals("hello world", server.call("POST", "/items", "hello world", "Content-Type", "text/plain").body);
		// hello world is cut to its first 5 characters, hello, and the 200 reply logs no response
		// payload.
		assertEquals(asList("Event type=URL name=RequestPayload status=0 data=hello"), log.find("Payload"));
		log.clear();
		assertEquals(500, server.call("POST", "/items/fail", "abc", "Content-Type", "text/plain").status);
		// The failing call logs its request payload abc, which is under the limit, and also its
		// error response.
		assertEquals(asList("Event type=URL name=RequestPayload status=0 data=abc",
				"Event type=URL name=ResponsePayload status=0 data=-1 Unexpected"), log.find("Payload"));
	}
}
