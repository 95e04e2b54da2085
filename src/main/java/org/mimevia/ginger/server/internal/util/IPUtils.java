/*
 * Works out whether a request came from inside the network and which client address to report.
 * Both public methods read the peer address and the X-Forwarded-For header, and they consult that
 * header only when the direct peer is internal, that is, a proxy. isInternalNetwork is the shared
 * test and combines the DomainIpChecker with private-prefix string checks.
 */
package org.mimevia.ginger.server.internal.util;

import com.ebay.kernel.util.DomainIpChecker;
import com.ebay.kernel.util.RequestUtil;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

public class IPUtils {

    private static String DEFAULT_IP = "127.0.0.1";

    /**
     * Returns the client IP Address.
     * 
     * Should Probably mirror @RequestUtils getClientIP(javax.servlet.http.HttpServletRequest)
     * 
     * @param request
     * @return ip address
     */
    public static String getClientIP(HttpServletRequest request) {
        String clientIP = DEFAULT_IP;
        String forwardedFor = null;
        if (request != null) {
            clientIP = RequestUtil.getRemoteAddr(request);
            forwardedFor = request.getHeader("X-Forwarded-For");
        }
        // An external direct peer is reported as is, and any forwarded header it sent is ignored.
        if (isInternalNetwork(clientIP)) {
            if (forwardedFor != null && forwardedFor.length() > 0) {
                int i = 0;
                String firstIpInForwardedFor = null;
                StringTokenizer t = new StringTokenizer(forwardedFor, ", ");
                while (t.hasMoreTokens()) {
                    String ip = t.nextToken();
                    if (i == 0) {
                        firstIpInForwardedFor = ip;
                    }
                    if (!isInternalNetwork(ip)) {
                        return ip;
                    }
                    i++;
                }
                // If every hop is internal, the first listed hop wins; a header holding only
                // delimiters, such as ", ", leaves this null and falls through to the peer
                // address.
                if (firstIpInForwardedFor != null) {
                    return firstIpInForwardedFor;
                }
            }
        }

        return clientIP;
    }

    public static boolean isInternalClient(HttpServletRequest request) {
        boolean internal_client = false;
        String clientIP = DEFAULT_IP;
        String forwardedFor = null;
        if (request != null) {
            clientIP = RequestUtil.getRemoteAddr(request);
            forwardedFor = request.getHeader("X-Forwarded-For");
        }
        if (isInternalNetwork(clientIP)) {
            // Starts as internal because the direct peer is, and the loop below turns it false at
            // the first forwarded hop judged external.
            internal_client = true;
            if (forwardedFor != null && forwardedFor.length() > 0) {
                int i = 0;
                String firstIpInForwardedFor = null;
                StringTokenizer t = new StringTokenizer(forwardedFor, ", ");
                while (t.hasMoreTokens()) {
                    String ip = t.nextToken();
                    if (i == 0) {
                        firstIpInForwardedFor = ip;
                    }
                    if (!isInternalNetwork(ip)) {
                        internal_client = false;
                        break;
                    }
                    i++;
                }
                if (firstIpInForwardedFor != null) {
                    return internal_client;
                }
            }
        }
        return internal_client;
    }

    /**
     * Returns whether the given remote address lies within the eBay network or private IP.
     * 
     * @param remoteAddress
     *            remoteAddress to test
     * @return true if internal, else false
     */
    public static boolean isInternalNetwork(String remoteAddress) {
        // A null address is treated as external rather than passed to the checker.
        if (remoteAddress == null) {
            return false;
        }
        DomainIpChecker ipChecker = DomainIpChecker.getInstance();
        boolean inEbayNetwork = ipChecker.isHostInNetwork(remoteAddress);
        boolean isPrivateIP = remoteAddress.startsWith("10.")
                || remoteAddress.startsWith("192.168.");
        // Either source is enough: a match from the checker or a textual "10." or "192.168."
        // prefix makes the address internal.
        return inEbayNetwork || isPrivateIP;
    }

}
