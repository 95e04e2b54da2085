/*
 * Jersey request filter that appends the default charset to a Content-Type header with no charset
 * parameter, so application/json becomes application/json;charset=UTF-8.
 */
package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import javax.ws.rs.core.HttpHeaders;

import org.mimevia.ginger.core.utils.I18nUtils;

/**
 * Gives a request entity sent without a charset the default charset.
 */
public class I18nFilter implements ContainerRequestFilter {

	@Override
	public ContainerRequest filter(ContainerRequest request) {
		String contentType = request.getHeaderValue(HttpHeaders.CONTENT_TYPE);
		// Types with other parameters, such as text/plain;format=flowed, also get the charset
		// appended.
		if (contentType != null && I18nUtils.getCharset(contentType) == null) {
			request.getRequestHeaders().putSingle(HttpHeaders.CONTENT_TYPE,
					contentType + ";charset=" + I18nUtils.getDefaultCharset());
		}
		return request;
	}
}
