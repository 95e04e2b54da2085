/*
 * Plugs a concrete key manager into the abstract SessionKeyManagerFactory and is what
 * newSessionKeyManagerFactory falls back to when the V3 factory class cannot be loaded.
 */
package org.mimevia.ginger.server.internal.util;

import com.ebay.kernel.domain.lookup.common.util.EbaySessionKeyPersister;
import com.ebay.security.ipe.SessionKeyManager;

public class EboxSessionKeyManagerFactory extends SessionKeyManagerFactory {
    @Override
    public SessionKeyManager createSessionKeyManager() {
        // Each call builds a fresh persister, so callers that need one shared manager must keep
        // the returned instance themselves.
        return new EbaySessionKeyPersister();
    }
}
