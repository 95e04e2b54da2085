// Stand-in for the eBay CAL log id helper (not served by any registry): a fresh unique log id.
package com.ebay.kernel.cal.helper;

import java.util.UUID;

public final class RLogId {

    private RLogId() {
    }

    /** Every call makes a new id, whatever the flag says (the stand-in keeps no id per thread). */
    public static String getRLogId(boolean create) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
