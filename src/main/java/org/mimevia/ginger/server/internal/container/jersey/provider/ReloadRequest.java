package org.mimevia.ginger.server.internal.container.jersey.provider;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The body posted to ReloaderResource: the resource class to register or unregister.
 */
@XmlRootElement
public class ReloadRequest {

	private String className;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
