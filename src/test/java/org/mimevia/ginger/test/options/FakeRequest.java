package org.mimevia.ginger.test.options;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/** A servlet request that only knows its remote address and some headers (name, value pairs). */
public class FakeRequest {

	public static HttpServletRequest of(final String remoteAddr, String... headers) {
		final List<String> pairs = Arrays.asList(headers);
		return (HttpServletRequest) Proxy.newProxyInstance(FakeRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getRemoteAddr")) {
						return remoteAddr;
					}
					// Every other method, getHeader among them, treats its first argument as a
					// header name. With ("X-User", "bob"), X-User gives "bob" and any other name
					// gives null.
					int i = pairs.indexOf(args[0]);
					return i < 0 ? null : pairs.get(i + 1);
				});
	}
}
