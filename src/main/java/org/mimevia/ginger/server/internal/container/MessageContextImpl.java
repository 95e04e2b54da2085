/*
 * Mutable per-request context. Plain fields hold the resource name, servlet request and response,
 * server descriptor, security context, referer and forwarded-for value. A string-keyed property
 * map carries the request id, the internal-request flag and the ResourceConfigProxy under fixed
 * keys. The setters and getters shown do no validation.
 */
package org.mimevia.ginger.server.internal.container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.ExtendedSecurityContext;
import org.mimevia.ginger.server.internal.config.GingerServerDescriptor;

public class MessageContextImpl implements MessageContext {

	private String resourceName;
	private List<Exception> errors = new ArrayList<Exception>();
	private ExtendedSecurityContext securityContext;
	private Map<String, Object> properties = new HashMap<String, Object>();
	private ServletRequest request;
	private ServletResponse response;
	private GingerServerDescriptor gsd;
    private String referer;
    private String xForwardedFor;

	public MessageContextImpl() {

	}

	@Override
	public String getServiceName() {
		// The service name is whatever was set as the resource name.
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	@Override
	public String getRequestId() {
		// Reads the same key that setRequestId writes; a non-String value stored under that key
		// makes the cast throw ClassCastException.
		return (String) getProperty("org.mimevia.ginger.internal.request.id");
	}

	@Override
	public Object getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	/**
	 * Returns the live list, so callers see errors added later and can change the list themselves.
	 */
	public List<Exception> getErrors() {
		return errors;
	}

	public void addError(Exception exception) {
		errors.add(exception);
	}

	@Override
	public void setRequestId(String requestId) {
		setProperty("org.mimevia.ginger.internal.request.id", requestId);
	}

	public ExtendedSecurityContext getSecurityContext() {
		// Throws SecurityContextNotFoundException instead of returning null when no security
		// context was set.
		if (securityContext == null) {
			throw new SecurityContextNotFoundException(
					"Security is not enabled for the resource");
		}
		return securityContext;
	}

	public void setSecurityContext(ExtendedSecurityContext securityContext) {
		this.securityContext = securityContext;
	}

	@Override
	public ServletRequest getServletRequest() {
		return request;
	}

	@Override
	public ServletResponse getServletResponse() {
		return response;
	}

	public void setRequest(ServletRequest request) {
		this.request = request;
	}

	public void setResponse(ServletResponse response) {
		this.response = response;
	}

	public void setGsd(GingerServerDescriptor gsd) {
		this.gsd = gsd;
	}

	@Override
	public GingerServerDescriptor getGsd() {
		return gsd;
	}

	@Override
	public boolean isInternal() {
		boolean retVal = false;
		// Returns false when the flag property is absent. A present value must be a Boolean,
		// otherwise the cast throws ClassCastException.
		if (properties.get("org.mimevia.ginger.internal.client.request") != null) {
			retVal = Boolean.valueOf((Boolean) properties
					.get("org.mimevia.ginger.internal.client.request"));
		}
		return retVal;
	}

	@Override
	public ResourceConfigProxy getResourceConfig() {
		// Returns null when the property was never set; a value of any other type under that key
		// throws ClassCastException.
		return (ResourceConfigProxy) properties
				.get("org.mimevia.ginger.internal.resource.config.instance");
	}
    
    @Override
    public void setReferer(String ref) {
        referer=ref;
    }

    @Override
    public String getReferer() {
        return referer;
    }
        
    @Override
    public void setXForwardedFor(String forward) {
        xForwardedFor=forward;
    }

    @Override
    public String getXForwardedFor() {
        return xForwardedFor;
    }
}
