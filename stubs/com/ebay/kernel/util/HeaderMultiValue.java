// Stand-in for the eBay kernel multi-value header parser (not served by any registry): comma-separated key=value pairs, values URL-decoded.
package com.ebay.kernel.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HeaderMultiValue {

    private final Map<String, String> values = new HashMap<String, String>();

    /** Parses e.g. {@code id=myapp,idp=EBAYAPP}; a part without '=' is skipped. */
    public HeaderMultiValue(String header, String encoding) throws UnsupportedEncodingException {
        for (String pair : header.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq).trim();
                values.put(key, URLDecoder.decode(pair.substring(eq + 1).trim(), encoding));
            }
        }
    }

    /** The decoded value of that key, null when the header has none. */
    public String get(String key) {
        return values.get(key);
    }
}
