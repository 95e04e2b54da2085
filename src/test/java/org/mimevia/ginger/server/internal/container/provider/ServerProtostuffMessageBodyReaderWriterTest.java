package org.mimevia.ginger.server.internal.container.provider;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class ServerProtostuffMessageBodyReaderWriterTest {

	@Test
	public void usesTheBufferSizeOption() throws Exception {
		ShellServer server = ShellServer.start("org.mimevia.ginger.test.entities",
				"org.mimevia.ginger.config.resource.config.class", "org.mimevia.ginger.test.entities.SmallBufferConfig");
		try {
			Reply reply = server.call("POST", "/entities/protostuff", "\n\u0001p", "Content-Type",
					"application/x-protostuff", "Accept", "text/plain");
			assertEquals(400, reply.status);
			assertEquals("256 is the minimum buffer size.", reply.body);
		} finally {
			server.stop();
		}
	}
}
