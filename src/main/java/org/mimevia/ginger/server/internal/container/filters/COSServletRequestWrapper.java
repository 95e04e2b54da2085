package org.mimevia.ginger.server.internal.container.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Request wrapper to which headers can be added (COS headers mapped to Ginger headers).
 * An added header replaces a header of the same name (names are case insensitive).
 */
public class COSServletRequestWrapper extends HttpServletRequestWrapper {

	private final Map<String, List<String>> addedHeaders =
			new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);

	public COSServletRequestWrapper(HttpServletRequest request) {
		super(request);
	}

	public void addHeader(String name, String value) {
		List<String> values = addedHeaders.get(name);
		if (values == null) {
			values = new ArrayList<String>();
			addedHeaders.put(name, values);
		}
		values.add(value);
	}

	@Override
	public String getHeader(String name) {
		List<String> values = addedHeaders.get(name);
		if (values != null) {
			return values.get(0);
		}
		return super.getHeader(name);
	}

	@Override
	public Enumeration<String> getHeaders(String name) {
		List<String> values = addedHeaders.get(name);
		if (values != null) {
			return Collections.enumeration(new ArrayList<String>(values));
		}
		return super.getHeaders(name);
	}

	/**
	 * @return a snapshot of the names, so headers may be added while it is iterated
	 */
	@Override
	public Enumeration<String> getHeaderNames() {
		List<String> names = new ArrayList<String>();
		Enumeration<String> e = super.getHeaderNames();
		if (e != null) {
			names.addAll(Collections.list(e));
		}
		for (String name : addedHeaders.keySet()) {
			if (!containsIgnoreCase(names, name)) {
				names.add(name);
			}
		}
		return Collections.enumeration(names);
	}

	private static boolean containsIgnoreCase(List<String> names, String name) {
		for (String n : names) {
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
