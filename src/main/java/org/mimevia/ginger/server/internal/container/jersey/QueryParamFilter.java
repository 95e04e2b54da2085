/*
 * Lets clients supply headers through the query string. For each query parameter whose name is in
 * a fixed set of standard header names, its first value replaces any request header of that name.
 * Matching is exact and case-sensitive, so "accept" is ignored while "Accept" is copied.
 */
package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.MultivaluedMap;

/**
 * This class looks for all http headers in the query parameter and
 * sets them in the request headers.
 *
 */
public class QueryParamFilter implements ContainerRequestFilter {
	/**
	 * Fixed allow-list of header names, built once when the class loads. Query parameters with any
	 * other name are never copied.
	 */
	private static final Set<String> HttpHeaderSet = new HashSet<String>() {
		{
		     add("Accept");
		     add("Accept-Charset");
		     add("Accept-Encoding");
		     add("Accept-Language");
		     add("Authorization");
		     add("Cache-Control");
		     add("Content-Encoding");
		     add("Content-Language");
		     add("Content-Length");
		     add("Content-Location");
		     add("Content-Type");
		     add("Date");
		     add("ETag");
		     add("Expires");
		     add("Host");
		     add("If-Match");
		     add("If-Modified-Since");
		     add("If-None-Match");
		     add("If-Unmodified-Since");
		     add("Last-Modified");
		     add("Location");
		     add("User-Agent");
		     add("Vary");
		     add("WWW-Authenticate");
		     add("Cookie");
		     add("Set-Cookie");
		}
	};
	@Override
	public ContainerRequest filter(ContainerRequest request) {
		MultivaluedMap<String,String> headers = request.getRequestHeaders();
		MultivaluedMap<String,String> queryParams = request.getQueryParameters();
		
		for(String k : queryParams.keySet()) {
			if(isHttpHeader(k)) {
				// putSingle drops every existing value for the header, and only the first query
				// value is kept, so "?Accept=a&Accept=b" gives Accept: a.
				headers.putSingle(k, queryParams.getFirst(k));
			}
		}
		return request;
	}

	private boolean isHttpHeader(String header) {
		return HttpHeaderSet.contains(header);
	}
}
