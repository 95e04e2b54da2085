/*
 * Small stateless helpers for REST endpoints: one turns blank text into a fixed placeholder and
 * one builds a HATEOAS link pointing back at the current request.
 */
package org.mimevia.ginger.server.internal.util;

import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.internal.container.jersey.provider.logic.model.HATEOASStyleLink;

public class EndpointUtils {
	public static final String UNK = "UNK";
	public static final String SELF = "self";

    public static String checkNullOrEmpty(String someString) {
        // Whitespace-only input counts as missing, so "   " yields "UNK" while " a " is returned
        // untrimmed.
        if(someString == null || someString.trim().isEmpty()) {
            return UNK;
        } else {
            return someString;
        }
    }

	public static HATEOASStyleLink buildSelfLink(UriInfo uriInfo) {
		HATEOASStyleLink httpLink = new HATEOASStyleLink();
		httpLink.setRel(SELF);
		// The href is the absolute request path without the query string, rendered as an ASCII
		// string.
		httpLink.setHref(uriInfo.getAbsolutePath().toASCIIString());
		return httpLink;
	}
}
