// Stand-in for the eBay kernel request helper (not served by any registry): the request's remote address.
package com.ebay.kernel.util;

import javax.servlet.http.HttpServletRequest;

public final class RequestUtil {

    private RequestUtil() {
    }

    public static String getRemoteAddr(HttpServletRequest request) {
        return request.getRemoteAddr();
    }
}
