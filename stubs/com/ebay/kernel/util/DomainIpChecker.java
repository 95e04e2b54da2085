// Stand-in for the eBay kernel domain network checker (not served by any registry): loopback and the address prefixes a system property lists.
package com.ebay.kernel.util;

public final class DomainIpChecker {

    /** Comma-separated address prefixes of the domain network, e.g. {@code 172.16.,172.17.}; unset means loopback only. */
    public static final String NETWORK_PREFIXES_PROPERTY = "ebay.network.prefixes";

    private static final DomainIpChecker INSTANCE = new DomainIpChecker();

    private DomainIpChecker() {
    }

    public static DomainIpChecker getInstance() {
        return INSTANCE;
    }

    public boolean isHostInNetwork(String address) {
        if (address.startsWith("127.") || "::1".equals(address) || "0:0:0:0:0:0:0:1".equals(address)) {
            return true;
        }
        String prefixes = System.getProperty(NETWORK_PREFIXES_PROPERTY);
        if (prefixes != null) {
            for (String prefix : prefixes.split(",")) {
                prefix = prefix.trim();
                if (prefix.length() > 0 && address.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
