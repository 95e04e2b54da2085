// Stand-in for the eBay kernel Base64 codec (not served by any registry): hands on to java.util.Base64.
package com.ebay.kernel.util;

public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
