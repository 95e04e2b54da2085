/*
 * Checks that the policy service endpoint follows the pool type system property. An override set
 * with overrideEnvironment takes precedence over that property and returns the override it
 * replaced. Pool types with no known endpoint, or no pool type at all, give null.
 */
package org.mimevia.ginger.server.internal.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class GingerServerDescriptorTest {

	@Test
	public void pesEndpointOfTheEnvironment() {
		GingerServerDescriptor.getInstance();
		System.setProperty("ebay.app.pool.type", "qa");
		assertEquals("http://policy-service.qa.example:8080/PolicyEnforcementService", GingerServerDescriptor.getPesEndPoint());
		assertNull(GingerServerDescriptor.overrideEnvironment("production"));
		assertEquals("http://policy-service.example:8080/PolicyEnforcementService", GingerServerDescriptor.getPesEndPoint());
		// Passing null clears the override and returns production, the value it replaced, so the
		// pool type property applies again.
		assertEquals("production", GingerServerDescriptor.overrideEnvironment(null));
		System.setProperty("ebay.app.pool.type", "staging");
		assertNull(GingerServerDescriptor.getPesEndPoint());
		System.clearProperty("ebay.app.pool.type");
		assertNull(GingerServerDescriptor.getPesEndPoint());
	}
}
