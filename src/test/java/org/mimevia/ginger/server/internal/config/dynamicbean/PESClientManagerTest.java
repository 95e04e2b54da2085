/*
 * Covers the policy service client manager, which keeps one Jersey client per servlet name and
 * throws UnsupportedOperationException from its timeout and retry-filter methods. It also covers
 * RetryJerseyFilter, which repeats a call after a server error; that test drives a Client through
 * an in-memory handler, so no network is used.
 */
package org.mimevia.ginger.server.internal.config.dynamicbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.mimevia.ginger.core.logging.impl.NullLogProviderImpl;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandler;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.core.header.InBoundHeaders;

public class PESClientManagerTest {

	@Test
	public void keepsAClientPerServletAndRefusesTheRemovedSettings() {
		PESClientManager manager = PESClientManager.getInstance();
		assertFalse(manager.containsKey("shell"));
		// The client created for a name is the same object that getClient later returns for it.
		assertSame(manager.createNewClientForServlet("shell"), manager.getClient("shell"));
		assertTrue(manager.containsKey("shell"));
		for (int i = 0; i < 3; i++) {
			try {
				// i picks one of the three removed methods on each pass; reaching fail means that
				// one returned instead of throwing.
				Object removed = i == 0 ? manager.getPESConnectTimeout("shell") : i == 1 ? manager.getPesReadTimeout("shell")
						: manager.createRetryFilter("shell");
				fail("" + removed);
			} catch (UnsupportedOperationException e) {
				// removed
			}
		}
	}

	@Test
	public void retriesAServerErrorAndClosesItsResponse() {
		final List<Boolean> closed = new ArrayList<Boolean>();
		Client client = new Client(new ClientHandler() {
			public ClientResponse handle(ClientRequest request) {
				// call is this request's index, taken before the list grows, so the first request
				// gets 503 and the second gets 200.
				final int call = closed.size();
				closed.add(false);
				return new ClientResponse(call == 0 ? 503 : 200, new InBoundHeaders(), new ByteArrayInputStream(new byte[0]) {
					@Override
					public void close() {
						closed.set(call, true);
					}
				}, null);
			}
		});
		// One retry is enough to reach the second, successful call.
		client.addFilter(new RetryJerseyFilter(1));
		client.getProperties().put("org.mimevia.ginger.internal.log.provider", new NullLogProviderImpl());
		assertEquals(200, client.resource("http://localhost/pes").get(ClientResponse.class).getStatus());
		// The list reads true then false: the 503 response was closed before the retry, while the
		// returned 200 response is left open for the caller.
		assertEquals(Arrays.asList(true, false), closed);
	}
}
