// Stand-in for the eBay kernel runtime context (not served by any registry): the config root from a system property.
package com.ebay.kernel.context;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class RuntimeContext {

    /** A URL, or a folder path, of the configuration root. */
    public static final String CONFIG_ROOT_PROPERTY = "ebay.config.root";

    private RuntimeContext() {
    }

    public static URL getConfigRoot() {
        String root = System.getProperty(CONFIG_ROOT_PROPERTY);
        if (root != null) {
            try {
                return new URL(root);
            } catch (MalformedURLException notAUrl) {
                try {
                    return new File(root).toURI().toURL();
                } catch (MalformedURLException e) {
                    return null;
                }
            }
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = RuntimeContext.class.getClassLoader();
        }
        return loader.getResource("");
    }
}
