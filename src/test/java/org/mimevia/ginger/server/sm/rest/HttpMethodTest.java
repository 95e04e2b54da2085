/*
 * Checks that getHttpMethod reads the JAX-RS method annotation on a Controllers method, and falls
 * back to the given default when the method has no such annotation or is null.
 */
package org.mimevia.ginger.server.sm.rest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mimevia.ginger.test.options.Controllers;

public class HttpMethodTest {

	@Test
	public void methodFromTheOperationsAnnotationElseTheDefault() throws Exception {
		assertEquals(HttpMethod.GET, HttpMethod.getHttpMethod(Controllers.A.class.getMethod("status"), null));
		assertEquals(HttpMethod.POST, HttpMethod.getHttpMethod(Controllers.A.class.getMethod("restart"), null));
		assertEquals(HttpMethod.PUT, HttpMethod.getHttpMethod(Controllers.B.class.getMethod("deploy"), null));
		assertEquals(HttpMethod.HEAD, HttpMethod.getHttpMethod(Controllers.A.class.getMethod("helper"), HttpMethod.HEAD));
		assertEquals(HttpMethod.OPTIONS, HttpMethod.getHttpMethod(null, HttpMethod.OPTIONS));
	}
}
