/*
 * Puts the MessageContext request id on both sides of an exchange under one header name. The
 * request filter overwrites the incoming header with the context id and mirrors it in a servlet
 * attribute. The response filter takes the id from a response header if one is set, otherwise from
 * the context. It appends "]", writes the result back as the header's only value, and records the
 * parsed id on the top transaction. It then stores the new id and the response status in the
 * context.
 */
package org.mimevia.ginger.server.internal.container.jersey;

import com.ebay.kernel.calwrapper.CalTransactionHelper;
import com.sun.jersey.core.header.InBoundHeaders;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.service.core.utils.GuidGenerator;

public class RequestIdFilter implements ContainerRequestFilter,ContainerResponseFilter {

	@Context
	HttpServletRequest servletRequest;
	
	@Override
	public ContainerRequest filter(ContainerRequest request) {
		setRequestId(request);
		return request;
	}
	
	@Override
	public ContainerResponse filter(ContainerRequest request, ContainerResponse response) {
        setResponseId(request,response);
		return response;
	}

	private void setRequestId(ContainerRequest req) {
		MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
		String requestId = ctx.getRequestId();
		List<String> reqs = new ArrayList<String>();
        reqs.add(requestId);
		// The cast requires the request headers to be an InBoundHeaders instance. put replaces any
		// values the client sent for this header.
		InBoundHeaders in = (InBoundHeaders)req.getRequestHeaders();
        in.put(X_EBAY_REQUEST_ID, reqs);
        servletRequest.setAttribute(X_EBAY_REQUEST_ID, requestId);
	}

	private void setResponseId(ContainerRequest request, ContainerResponse response) {
		String reqId = null;

		// An id already set on the response takes precedence over the context id, and only its
		// first value is used.
		if (response.getHttpHeaders().containsKey(X_EBAY_REQUEST_ID)) {
			reqId = (String) response.getHttpHeaders().get(X_EBAY_REQUEST_ID).get(0)+ "]";
		} else {
			MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
			reqId = ctx.getRequestId()+ "]";
		}

		List<Object> reqs = new ArrayList<Object>();
		reqs.add(reqId);
		response.getHttpHeaders().put(X_EBAY_REQUEST_ID, reqs);
		CalTransactionHelper.getTopTransaction().addData("REQUEST_GUID",
				GuidGenerator.parseGuid(reqId));
		
		MessageContext ctx = (MessageContext)servletRequest.getAttribute("org.mimevia.ginger.internal.message.context");
		// The context id is replaced by the value with "]" appended.
		ctx.setRequestId(reqId);
		ctx.setProperty("org.mimevia.ginger.internal.response.status", response.getStatus());
	}

	private static final String X_EBAY_REQUEST_ID = "X-EBAY-REQUEST-ID";
}
