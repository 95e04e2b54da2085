/*
 * Holds a fixed description of one pipeline filter: its name, its filter class and its string
 * options. These are set once in the constructor and only read afterwards.
 */
package org.mimevia.ginger.server.internal.config;

import java.util.Collections;
import java.util.Map;

import org.mimevia.ginger.server.internal.container.filters.GingerFilter;
import org.mimevia.service.core.utils.Preconditions;
import org.mimevia.service.core.utils.StringUtils;

/**
 * The FilterDescriptor Encapsulates a Filter to be used inside the Ginger pipeline
 */
public class FilterDescriptor<T extends GingerFilter> {

	private final String name;

	private final Class<T> clazz;

	private final Map<String, String> options;

	public FilterDescriptor(final String name, final Class<T> clazz,
			final Map<String, String> options) {
		super();

		Preconditions.checkNotNull(clazz);
		
		// A null or blank name falls back to the class's full name, so every descriptor has a
		// usable key.
		if (StringUtils.isBlank(name)) {
			this.name = clazz.getName();
		}else{
			this.name = name;
		}

		this.clazz = clazz;
		// Null options become an empty map; otherwise callers get a read-only view of the map that
		// was passed in.
		if (options == null) {
			this.options = Collections.emptyMap();
		} else {
			this.options = Collections.unmodifiableMap(options);
		}
	}

	public String getName() {
		return name;
	}

	public Class<T> getFilterClass() {
		return clazz;
	}

	public Map<String, String> getOptions() {
		return options;
	}

}
