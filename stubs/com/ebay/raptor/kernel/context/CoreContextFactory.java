// Stand-in for the eBay Raptor core context factory (not served by any registry): a context whose "app_metadata" is there only when the app name system property is set.
package com.ebay.raptor.kernel.context;

import java.util.concurrent.ConcurrentHashMap;

import com.ebay.raptor.metadata.runtime.MetadataCoreRegistry;

public final class CoreContextFactory {

    public static final String APP_METADATA = "app_metadata";

    private CoreContextFactory() {
    }

    /** A context built from the system properties as they are now. */
    public static ICoreContext getCtx() {
        final ConcurrentHashMap<String, Object> sysInfo = new ConcurrentHashMap<String, Object>();
        MetadataCoreRegistry metadata = MetadataCoreRegistry.getInstance();
        if (metadata.getAppName() != null) {
            sysInfo.put(APP_METADATA, metadata);
        }
        return new ICoreContext() {
            @Override
            public ConcurrentHashMap<String, Object> getSysInfo() {
                return sysInfo;
            }
        };
    }
}
