package org.mimevia.ginger.server.internal.container.jersey.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class ServerEntityProvidersTest {

	private static final String CT = "Content-Type", ACCEPT = "Accept", JSON = "application/json",
			XML = "application/xml", PROTOBUF = "application/x-protobuf", PROTOSTUFF = "application/x-protostuff";

	private static ShellServer server;
	private static LogRecorder log;

	@BeforeClass
	public static void start() throws Exception {
		log = LogRecorder.start();
		server = ShellServer.start("org.mimevia.ginger.test.entities");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		log.stop();
	}

	@Test
	public void readsAndWritesEntities() throws Exception {
		// JSON in, XML out; the resource saw the deserialization time, the URL transaction logs both times
		Reply reply = server.call("POST", "/entities/bean", "{\"label\":\"a\",\"size\":3}", CT, JSON, ACCEPT, XML);
		assertTrue(reply.body, reply.body.endsWith("<bean><label>a+timed</label><size>3</size></bean>"));
		boolean timed = false;
		for (String message : log.find("Serialization=")) {
			timed |= message.contains("Deserialization=");
		}
		assertTrue(timed);

		String pojo = "{\"name\":\"p\",\"sizes\":[1,2],\"child\":null}";
		assertEquals(pojo, server.call("POST", "/entities/pojo", pojo, CT, JSON, ACCEPT, JSON).body);

		reply = server.call("POST", "/entities/protobuf", "\n\u0002hi", CT, PROTOBUF, ACCEPT, PROTOBUF);
		assertArrayEquals("\n\u0003hi!".getBytes(), reply.bytes);

		reply = server.call("POST", "/entities/protostuff", "\n\u0001p\u0010\u0001", CT, PROTOSTUFF, ACCEPT, PROTOSTUFF);
		assertArrayEquals("\n\u0001p\u0010\u0001".getBytes(), reply.bytes);
	}

	@Test
	public void singleBeansAndListsGoThroughJaxb() throws Exception {
		String bean = "{\"label\":\"a\",\"size\":3}";
		assertEquals("{\"label\":\"a+timed\",\"size\":3}",
				server.call("POST", "/entities/bean", bean, CT, JSON, ACCEPT, JSON).body);
		// a list of one stays an array
		assertEquals("[" + bean + "]", server.call("POST", "/entities/beans", "[" + bean + "]", CT, JSON, ACCEPT, JSON).body);
		String beans = "<beans><bean><label>a</label><size>3</size></bean><bean><label>b</label><size>4</size></bean></beans>";
		assertTrue(server.call("POST", "/entities/beans", beans, CT, XML, ACCEPT, XML).body.endsWith(beans));
	}

	@Test
	public void unreadableBodyGives400() throws Exception {
		String[][] calls = { { "bean", JSON, "{oops" }, { "bean", XML, "<bean>" }, { "beans", JSON, "{oops" },
				{ "beans", XML, "<beans" }, { "pojo", JSON, "{oops" }, { "protobuf", PROTOBUF, "\n\u0009hi" },
				{ "protostuff", PROTOSTUFF, "\n\u0009p" } };
		for (String[] call : calls) {
			Reply reply = server.call("POST", "/entities/" + call[0], call[2], CT, call[1], ACCEPT, call[1]);
			assertEquals(call[0] + " " + call[1], 400, reply.status);
		}
	}
}
