/*
 * Starts the logging test application with LOGGING_FILTER_DISABLED on and request payload logging
 * ON. It then checks that a failing request writes no transaction, client info, response header,
 * payload or error line to the log.
 */
package org.mimevia.ginger.server.internal.container;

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

public class LoggingDisabledTest {

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Options.OPTIONS is filled before Options.start(), so the server is built with these
		// options.
		Options.OPTIONS.put(ApplicationOptions.LOGGING_FILTER_DISABLED, true);
		Options.OPTIONS.put(ApplicationOptions.REQUEST_PAYLOAD_LOGGER_SETTING, PayloadLoggerSetting.ON);
		server = Options.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void theLoggingDisabledOptionLogsNoUrlTransactionEventsOrPayloads() throws Exception {
		LogRecorder log = LogRecorder.start();
		assertEquals(500, server.call("POST", "/items/fail", "hello", "Content-Type", "text/plain").status);
		// Payload logging is ON here, so an empty Payload result shows that the disabled option
		// takes precedence over it.
		for (String text : new String[] { "Transaction", "ClientInfo", "ResponseHeaders", "Payload", "Error level" }) {
			assertTrue(text, log.find(text).isEmpty());
		}
	}
}
