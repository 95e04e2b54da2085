/*
 * Response filter that adds the context's request id to the response under the COS request-id
 * header name, for requests COSRequestFilter marked with the IS_COS context property.
 */
package org.mimevia.ginger.server.internal.container.filters;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.mimevia.ginger.common.MessageContext;

public class COSResponseFilter implements GingerResponseFilter {

	private static final Logger LOGGER = Logger
			.getInstance(COSResponseFilter.class.getName());

	private Map<String, String> gingerCosMap;

	private static final String COS_CorrelationId = "X-EBAY-C-REQUEST-ID";

	private static final String Ginger_RequestId = "X-EBAY-REQUEST-ID";

	// determines if the request mode is COS mode
	private static final String IS_COS = "IS_COS";

	@Override
	public void init() {
		gingerCosMap = new HashMap<String, String>();
	}

	@Override
	public boolean continueOnInitError() {
		return false;
	}

	@Override
	public boolean continueOnError() {
		return false;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void processResponse(MessageContext ctx) {
		// A missing or non-Boolean IS_COS property counts as false, so the header is added only
		// for requests that reached the end of COS request processing.
		Boolean isCos = (ctx.getProperty(IS_COS) != null && (ctx
				.getProperty(IS_COS) instanceof Boolean)) ? (Boolean) ctx
				.getProperty(IS_COS) : false;
		if (isCos) {
			String reqId = ctx.getRequestId();

			HttpServletResponse resp = (HttpServletResponse) ctx.getServletResponse();
			// No header is added when the context has no request id.
			if (reqId != null) {
				resp.addHeader(COS_CorrelationId, reqId);
				if (LOGGER.isLogEnabled(LogLevel.INFO)) {
					LOGGER.log(LogLevel.INFO,
							"Setting COS header value" + reqId);
				}
			}
		}
	}
}
