/*
 * Plain data holder for a service's information (name, entity tag, descriptor URL, version,
 * reference manifest, manual override and comments), each kept as a String with a getter and
 * setter pair so it can be bound to and from JSON through its bean accessors.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped during binding instead of failing it, so payloads with extra
 * fields still map onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ServiceInfoModelCOSThreeZero{
	
	private String serviceName;
	private String eTag;
	private String descriptorUrl;
	private String serviceVersion;
	private String referenceManifest;
	private String manualOverride;
	private String comments;
	
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String geteTag() {
		return eTag;
	}
	public void seteTag(String eTag) {
		this.eTag = eTag;
	}
	public String getDescriptorUrl() {
		return descriptorUrl;
	}
	public void setDescriptorUrl(String descriptorUrl) {
		this.descriptorUrl = descriptorUrl;
	}
	

	public String getServiceVersion() {
		return serviceVersion;
	}
	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
	}
	public String getReferenceManifest() {
		return referenceManifest;
	}
	public void setReferenceManifest(String referenceManifest) {
		this.referenceManifest = referenceManifest;
	}
	public String getManualOverride() {
		return manualOverride;
	}
	public void setManualOverride(String manualOverride) {
		this.manualOverride = manualOverride;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	
	
	
}
