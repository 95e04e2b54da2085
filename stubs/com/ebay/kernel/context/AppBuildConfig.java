// Stand-in for the eBay kernel build configuration of the application (not served by any registry): reads system properties.
package com.ebay.kernel.context;

public final class AppBuildConfig {

    public static final String CAL_POOL_NAME_PROPERTY = "ebay.app.cal.pool.name";
    public static final String POOL_TYPE_PROPERTY = "ebay.app.pool.type";
    public static final String LABEL_PROPERTY = "ebay.app.label";

    private static final AppBuildConfig INSTANCE = new AppBuildConfig();

    private AppBuildConfig() {
    }

    public static AppBuildConfig getInstance() {
        return INSTANCE;
    }

    public String getCalPoolName() {
        return System.getProperty(CAL_POOL_NAME_PROPERTY);
    }

    public String getPoolType() {
        return System.getProperty(POOL_TYPE_PROPERTY);
    }

    public String getLabel() {
        return System.getProperty(LABEL_PROPERTY);
    }
}
