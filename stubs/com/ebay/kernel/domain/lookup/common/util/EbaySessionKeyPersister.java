// Stand-in for the eBay session key persister (not served by any registry): a session key manager holding one random HMAC-SHA256 key.
package com.ebay.kernel.domain.lookup.common.util;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import com.ebay.kernel.random.SecureRandomProvider;
import com.ebay.security.ipe.SessionKeyManager;

public class EbaySessionKeyPersister implements SessionKeyManager {

    private final SecretKey key;

    /** A fresh 256-bit key, kept in memory only. */
    public EbaySessionKeyPersister() {
        byte[] bytes = new byte[32];
        SecureRandomProvider.getInstance().nextBytes(bytes);
        key = new SecretKeySpec(bytes, "HmacSHA256");
    }

    @Override
    public SecretKey getCurrentKey() {
        return key;
    }
}
