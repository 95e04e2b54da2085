// Stand-in for the eBay kernel config bean update result (not served by any registry): how a property change ended.
package com.ebay.kernel.bean.configuration;

public enum PropertyUpdateStatus {
    /** The value was stored and the change listeners were told. */
    UPDATED,
    /** A vetoable change listener refused the value; the old one stays. */
    VETOED,
    /** The bean's category is not mutable. */
    READ_ONLY,
    /** The bean has no property of that name. */
    UNKNOWN_PROPERTY
}
