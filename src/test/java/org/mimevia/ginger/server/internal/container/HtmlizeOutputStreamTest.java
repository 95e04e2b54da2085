/*
 * Posts JSON with Accept text/html to the entities test application and checks that the reply is
 * an HTML page. The page has a title naming the resource, the collapsible script and style, and
 * the JSON rendered as nested lists with escaped strings. html() is the helper both tests share;
 * it asserts status 200 and an HTML content type before it returns the reply.
 */
package org.mimevia.ginger.server.internal.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.ShellServer.Reply;

public class HtmlizeOutputStreamTest {

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ShellServer.start("org.mimevia.ginger.test.entities");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static Reply html(String path, String json) throws Exception {
		// The page renders the posted values, so the resource answers with the entity it was sent.
		Reply reply = server.call("POST", path, json, "Content-Type", "application/json", "Accept", "text/html");
		assertEquals(200, reply.status);
		assertTrue(reply.header("Content-Type").startsWith("text/html"));
		return reply;
	}

	@Test
	public void jsonAskedForAsHtmlIsAPage() throws Exception {
		String body = html("/entities/pojo", "{\"name\":\"<p>\",\"sizes\":[1],\"child\":{\"name\":\"c\"}}").body;
		// script and style shipped at the paths the page loads them from
		assertTrue(body, body.contains("querySelectorAll(\"ul.collapsible\")") && body.contains("ul.collapsed {"));
		assertTrue(body.contains("<title>Resource /app/entities/pojo</title>"));
		// The name value <p> comes out as &lt;p&gt; between quote entities, so markup inside JSON
		// strings is escaped. Each object member becomes an li whose id is the member name.
		assertTrue(body.contains("<div class=\"code\"> {<ul class=\"json-object collapsible\"><li id=\"name\">"
				+ "<span class=\"json-name\">name</span> : &quot;<span class=\"json-string\">&lt;p&gt;</span>&quot;</li>"
				+ "<li id=\"sizes\"><span class=\"json-name\">sizes</span> : [ <ul class=\"json-array collapsible\">"
				+ "<li><span class=\"json-number\">1</span></li> </ul> ]</li><li id=\"child\"><span class=\"json-name\">"
				+ "child</span> : {<ul class=\"json-object collapsible\"><li id=\"name\">"));
	}

	@Test
	public void jsonArrayPage() throws Exception {
		// Json2HtmlFormatter (first commit) puts " {" ... " }" around any top-level value, an array too
		String body = html("/entities/beans", "[{\"label\":\"a\",\"size\":3}]").body;
		// The array gets its own collapsible ul between square brackets, and each element object
		// gets a nested object ul.
		assertTrue(body, body.contains("<div class=\"code\"> {[ <ul class=\"json-array collapsible\"><li>{"
				+ "<ul class=\"json-object collapsible\"><li id=\"label\"><span class=\"json-name\">label</span> : &quot;"
				+ "<span class=\"json-string\">a</span>&quot;</li><li id=\"size\"><span class=\"json-name\">size</span> : "
				+ "<span class=\"json-number\">3</span></li></ul>}</li> </ul> ] }</div>"));
	}
}
