// Stand-in for the eBay kernel config bean error (not served by any registry): a property could not be added.
package com.ebay.kernel.bean.configuration;

public class DynamicBeanPropertyCreationException extends Exception {

    private static final long serialVersionUID = 1L;

    public DynamicBeanPropertyCreationException(String message) {
        super(message);
    }
}
