package org.mimevia.service.core.utils;

import java.util.UUID;

public final class GuidGenerator {

	private static final char SEPARATOR = '!';

	private GuidGenerator() {
		// utility class
	}

	/**
	 * A new unique id; it holds no '!' (the separator of request ids).
	 */
	public static String nextGuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The guid of a request id built as {guid}!{resource}!{address}!{pool}[ :
	 * the part before the first '!', the whole id when there is none.
	 */
	public static String parseGuid(String requestId) {
		int index = requestId.indexOf(SEPARATOR);
		return index < 0 ? requestId : requestId.substring(0, index);
	}
}
