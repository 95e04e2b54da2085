package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

/**
 * A client that sends X-EBAY-C-SUPPRESS-NON2XX: true gets a non-2xx answer
 * as 200, with the same entity.
 */
public class COSSuppressNon2XXResponseFilter implements ContainerResponseFilter {

	private static final String COS_SUPPRESS_NON2XX = "X-EBAY-C-SUPPRESS-NON2XX";

	@Override
	public ContainerResponse filter(ContainerRequest request, ContainerResponse response) {
		int status = response.getStatus();
		if ((status < 200 || status > 299)
				&& "true".equalsIgnoreCase(request.getHeaderValue(COS_SUPPRESS_NON2XX))) {
			response.setStatus(200);
		}
		return response;
	}
}
