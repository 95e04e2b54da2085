/*
 * Checks which address getClientIP picks from the remote address and the X-Forwarded-For header,
 * and whether isInternalClient counts the caller as internal, using FakeRequest proxies.
 */
package org.mimevia.ginger.server.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mimevia.ginger.server.internal.util.IPUtils.getClientIP;
import static org.mimevia.ginger.server.internal.util.IPUtils.isInternalClient;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.mimevia.ginger.test.options.FakeRequest;

public class IPUtilsTest {

	@Test
	public void clientIsTheFirstOutsideAddressForwardedByTheInternalNetwork() {
		HttpServletRequest local = FakeRequest.of("127.0.0.1");
		assertEquals("127.0.0.1", getClientIP(local));
		assertTrue(isInternalClient(local));
		HttpServletRequest proxied = FakeRequest.of("10.1.1.1", "X-Forwarded-For", "192.168.0.9, 8.8.4.4");
		assertEquals("8.8.4.4", getClientIP(proxied));
		assertFalse(isInternalClient(proxied));
		HttpServletRequest inside = FakeRequest.of("127.0.0.1", "X-Forwarded-For", "192.168.0.9, 10.0.0.5");
		assertEquals("192.168.0.9", getClientIP(inside));
		assertTrue(isInternalClient(inside));
		HttpServletRequest outside = FakeRequest.of("8.8.8.8", "X-Forwarded-For", "10.0.0.5");
		// A public remote address is returned as it is, and its forwarded header is ignored.
		assertEquals("8.8.8.8", getClientIP(outside));
		assertFalse(isInternalClient(outside));
	}
}
