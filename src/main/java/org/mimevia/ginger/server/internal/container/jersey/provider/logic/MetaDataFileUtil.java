/*
 * Read-only access to service metadata strings: service info, service descriptor, version and
 * build id, as implemented by COSThreeZeroMetaDataFileUtil.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

public interface MetaDataFileUtil {
	public String readServiceInfo();
	public String readServiceDescriptor();
	public String getVersionFromServiceInfo();
	public String getBuildIdFromAppBuildInfo();
}
