package org.mimevia.ginger.server.internal.container.jersey.provider.logic.model;

/**
 * A link of an endpoint's answer: its relation and its address.
 */
public class HATEOASStyleLink {

	private String rel;
	private String href;

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}
