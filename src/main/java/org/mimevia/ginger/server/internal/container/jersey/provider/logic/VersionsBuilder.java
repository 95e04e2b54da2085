/*
 * Builder for the versions resource that returns a new, empty Versions bean on every call,
 * ignoring the URI info; the metadata utility is set but not read.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.internal.container.jersey.provider.VersionsCOSBaseEndpoint;

public class VersionsBuilder extends BaseResourceBuilder<VersionsCOSBaseEndpoint.Versions> {
	{
		//var init block so it's always defined
		super.setMetaDataFileUtil(COSThreeZeroMetaDataFileUtil.INSTANCE);
	}

	@Override
	public VersionsCOSBaseEndpoint.Versions build(UriInfo uriInfo) {
		return new VersionsCOSBaseEndpoint.Versions();
	}

}
