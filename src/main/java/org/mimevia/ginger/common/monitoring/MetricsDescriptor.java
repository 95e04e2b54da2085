/*
 * Builds a per-request metric context from an HTTP request. The resource name comes from the
 * message context stored as a request attribute, the operation name from the HTTP method and the
 * namespace from the context path. The consumer id and the request GUID come from request headers.
 */
package org.mimevia.ginger.common.monitoring;

import javax.servlet.http.HttpServletRequest;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.service.core.monitoring.MetricClassifier;
import org.mimevia.service.core.monitoring.MetricContext;

public final class MetricsDescriptor implements MetricContext {

	private String consumerId;
	private String namespace;
	private String guid;
	private String operationName;
	private String resourceName;

	public static MetricsDescriptor newInstance(HttpServletRequest request) {
		return new MetricsDescriptor(request);
	}

	private MetricsDescriptor( HttpServletRequest request) {
		// The message-context attribute must be set before construction; if it is absent, msgCtx
		// is null and the next line throws NullPointerException.
		MessageContext msgCtx = (MessageContext)request.getAttribute("org.mimevia.ginger.internal.message.context");
		this.resourceName = msgCtx.getServiceName();
		this.operationName = request.getMethod();
		this.namespace = request.getContextPath();
		this.consumerId = request.getHeader("X-EBAY-CONSUMER-ID");
		// A request without the consumer-id header is classified under "Missing" instead of null.
		if (consumerId == null) {
			consumerId = "Missing";
		}
		this.guid = getGUID(request.getHeader("X-EBAY-REQUEST-ID"));
	}


	/**
	 * Keeps the part before the first "!", so "abc!42" gives "abc"; a null id gives null.
	 */
	public static String getGUID(String requestId) {
		if (requestId == null) {
		    return null;
		}
		int index = requestId.indexOf("!");
		if (index < 0) {
			// no separator: the whole id is the GUID
			return requestId;
		}
		return requestId.substring(0, index);
	}


	@Override
	public MetricClassifier getClassifier() {
		return new MetricClassifier(consumerId, "unknown", "unknown");
	}

	@Override
	public String getNamespace() {
		return this.namespace;
	}

	@Override
	public String getRequestGUID() {
		return this.guid;
	}

	@Override
	public String getOperationName() {
		return this.operationName;
	}

	@Override
	public String getResourceName() {
		return this.resourceName;
	}

}
