/*
 * Starts a ShellServer on the org.mimevia.ginger.test.options package and posts one fixed
 * verifyAccessRequest to the policy endpoints. It checks that the response, with its error
 * message, and the echoed request come out as the exact JSON and XML expected. A second test
 * checks that the base request and response types fit into one JAXB context.
 */
package org.mimevia.security.pes.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.xml.bind.JAXBContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.common.types.BaseRestRequest;
import org.mimevia.ginger.common.types.BaseRestResponse;
import org.mimevia.ginger.test.ShellServer;

public class VerifyAccessTypesTest {

	/**
	 * The request has one operation key, two policy types and one subject. Its single quotes are
	 * turned into double ones before it is compared with the echoed XML.
	 */
	private static final String REQUEST = "<verifyAccessRequest xmlns='http://services.example/marketplace/security/v1/services'>"
			+ "<operationKey><operationId>7</operationId><resourceName>things</resourceName></operationKey><policyType>AUTHZ</policyType>"
			+ "<policyType>RL</policyType><subject><domain>shop</domain><value>u42</value></subject></verifyAccessRequest>";

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = ShellServer.start("org.mimevia.ginger.test.options");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private String post(String path, String accept) throws Exception {
		// Sends REQUEST as XML and returns only the body; the Accept header picks JSON or XML.
		return server.call("POST", path, REQUEST, "Content-Type", "application/xml", "Accept", accept).body;
	}

	@Test
	public void verifyAccessTypesAndErrorMessagesGoOutAsXmlAndJson() throws Exception {
		assertEquals("{\"authenticatedSubject\":[{\"domain\":\"shop\",\"value\":\"u42\"}],\"ack\":\"Failure\",\"errorMessage\":{\"error\":"
				+ "[{\"errorId\":2001,\"domain\":\"things\",\"severity\":\"Warning\",\"category\":\"Request\",\"message\":\"denied [AUTHZ, RL]\"}]}}",
				post("/pes", "application/json"));
		// For XML only the tail is compared. The error elements carry the ns2 prefix, while ack
		// and errorMessage carry none.
		assertTrue(post("/pes", "application/xml").endsWith("<ack>Failure</ack><errorMessage><ns2:error><ns2:errorId>2001</ns2:errorId>"
				+ "<ns2:domain>things</ns2:domain><ns2:severity>Warning</ns2:severity><ns2:category>Request</ns2:category>"
				+ "<ns2:message>denied [AUTHZ, RL]</ns2:message></ns2:error></errorMessage></verifyAccessResponse>"));
		assertTrue(post("/pes/echo", "application/xml").endsWith(REQUEST.replace('\'', '"')));
		assertEquals("{\"operationKey\":{\"operationId\":7,\"resourceName\":\"things\"},\"policyType\":[\"AUTHZ\",\"RL\"],"
				+ "\"subject\":[{\"domain\":\"shop\",\"value\":\"u42\"}]}", post("/pes/echo", "application/json"));
	}

	@Test
	public void requestAndResponseBaseTypesJoinOneContext() throws Exception {
		// The test passes when building the context throws nothing.
		JAXBContext.newInstance(BaseRestRequest.class, BaseRestResponse.class);
	}
}
