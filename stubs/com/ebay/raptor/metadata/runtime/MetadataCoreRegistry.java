// Stand-in for the eBay Raptor metadata registry (not served by any registry): the application's metadata from system properties.
package com.ebay.raptor.metadata.runtime;

public final class MetadataCoreRegistry implements IRaptorMetadataCore {

    /** The application's name; the metadata counts as present only when it is set. */
    public static final String APP_NAME_PROPERTY = "ebay.app.name";
    /** "true" when the application is a COS service. */
    public static final String COS_SERVICE_PROPERTY = "ebay.app.cos.service";

    private static final MetadataCoreRegistry INSTANCE = new MetadataCoreRegistry();

    private MetadataCoreRegistry() {
    }

    public static MetadataCoreRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public String getAppName() {
        return System.getProperty(APP_NAME_PROPERTY);
    }

    @Override
    public boolean isCOSServiceApp() {
        return Boolean.parseBoolean(System.getProperty(COS_SERVICE_PROPERTY));
    }
}
