// Stand-in for the eBay kernel external configuration (not served by any registry): reads system properties.
package com.ebay.kernel.configuration;

public final class ExternalConfiguration {

    private static final ExternalConfiguration INSTANCE = new ExternalConfiguration();

    private ExternalConfiguration() {
    }

    public static ExternalConfiguration getInstance() {
        return INSTANCE;
    }

    /** The system property of that name, null when unset. */
    public String getProperty(String name) {
        return System.getProperty(name);
    }
}
