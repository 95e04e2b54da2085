// Stand-in for the eBay kernel secure random provider (not served by any registry): one shared java.security.SecureRandom.
package com.ebay.kernel.random;

import java.security.SecureRandom;

public final class SecureRandomProvider {

    private static final SecureRandom RANDOM = new SecureRandom();

    private SecureRandomProvider() {
    }

    public static SecureRandom getInstance() {
        return RANDOM;
    }
}
