/*
 * Fills a Version bean for the version endpoint. Version and build id come from the shared
 * metadata singleton, each passed through EndpointUtils.checkNullOrEmpty. Deprecated is always the
 * string false, the planned retirement date is always UNK, and links hold only a self link for the
 * request.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import com.ebay.kernel.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.internal.container.jersey.provider.VersionCOSBaseEndPoint;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.model.HATEOASStyleLink;
import org.mimevia.ginger.server.internal.util.EndpointUtils;

public class VersionBuilder extends BaseResourceBuilder<VersionCOSBaseEndPoint.Version> {
	private static final Logger LOGGER = Logger.getInstance(VersionBuilder.class);

	{
		//var init block so it's always defined
		super.setMetaDataFileUtil(COSThreeZeroMetaDataFileUtil.INSTANCE);
	}

	public VersionBuilder() {
		super();
	}

	@Override
	public VersionCOSBaseEndPoint.Version build(UriInfo uriInfo) {
		VersionCOSBaseEndPoint.Version resp = new VersionCOSBaseEndPoint.Version();
		
		resp.setVersion(buildVersion());
		resp.setBuildId(buildBuildId());
		resp.setDeprecated(buildDeprecated());
		resp.setPlannedRetirementDate(buildPlannedRetirementDate());
		resp.setLinks(buildAdditionalLinks(uriInfo));

		return resp;
	}

	private List<HATEOASStyleLink> buildAdditionalLinks(UriInfo uriInfo) {
		List<HATEOASStyleLink> links = new ArrayList<HATEOASStyleLink>();
		links.add(EndpointUtils.buildSelfLink(uriInfo));

		return links;
	}

	private String buildPlannedRetirementDate() {
		// Constant UNK, the same marker the metadata loader uses when a value cannot be read.
		return COSThreeZeroMetaDataFileUtil.UNK;

	}

	private String buildDeprecated() {
		return Boolean.toString(false);
	}
	
	private String buildBuildId(){
		// If the config root was null at load time, this reaches checkNullOrEmpty as the literal
		// UNDEFINED rather than UNK.
		return EndpointUtils.checkNullOrEmpty(getMetaDataFileUtil().getBuildIdFromAppBuildInfo());
	}
	
	private String buildVersion(){
		return EndpointUtils.checkNullOrEmpty(getMetaDataFileUtil().getVersionFromServiceInfo());
	}

}
