package org.mimevia.ginger.core.utils;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public final class GingerUtils {

	/** The most bytes of a payload that are ever logged, whatever the configured maximum. */
	private static final int PAYLOAD_LOG_SIZE_HARD_LIMIT = 64 * 1024;

	private GingerUtils() {
	}

	public static int getPayloadLogSizeHardLimit() {
		return PAYLOAD_LOG_SIZE_HARD_LIMIT;
	}

	/**
	 * @return a 500 response carrying the message as plain text
	 */
	public static Response getWebApplicationExceptionResponse(String message) {
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
				.entity(message).type(MediaType.TEXT_PLAIN_TYPE).build();
	}
}
