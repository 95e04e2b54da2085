package org.mimevia.ginger.core;

/**
 * The part of a message context that is common to all Ginger containers.
 */
public interface CommonMessageContext {

	String getServiceName();

	String getRequestId();

	void setRequestId(String requestId);

	Object getProperty(String name);

	void setProperty(String name, Object value);
}
