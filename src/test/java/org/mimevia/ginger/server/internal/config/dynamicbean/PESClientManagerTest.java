package org.mimevia.ginger.server.internal.config.dynamicbean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PESClientManagerTest {

	@Test
	public void keepsAClientPerServletAndRefusesTheRemovedSettings() {
		PESClientManager manager = PESClientManager.getInstance();
		assertFalse(manager.containsKey("shell"));
		assertSame(manager.createNewClientForServlet("shell"), manager.getClient("shell"));
		assertTrue(manager.containsKey("shell"));
		for (int i = 0; i < 3; i++) {
			try {
				Object removed = i == 0 ? manager.getPESConnectTimeout("shell") : i == 1 ? manager.getPesReadTimeout("shell")
						: manager.createRetryFilter("shell");
				fail("" + removed);
			} catch (UnsupportedOperationException e) {
				// removed
			}
		}
	}
}
