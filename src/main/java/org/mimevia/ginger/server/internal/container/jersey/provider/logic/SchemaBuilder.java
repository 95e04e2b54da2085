/*
 * Builds the Schema response for the schema endpoint from the shared metadata singleton. It takes
 * the cached service descriptor text and re-serialises it through JSONObject when it parses as
 * JSON. It then passes the result through EndpointUtils.checkNullOrEmpty and attaches a single
 * self link built from the request's URI info.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.internal.container.jersey.provider.SchemaCOSBaseEndpoint;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.model.HATEOASStyleLink;
import org.mimevia.ginger.server.internal.util.EndpointUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaBuilder extends BaseResourceBuilder<SchemaCOSBaseEndpoint.Schema> {
	private static final Logger LOGGER = Logger.getInstance(SchemaBuilder.class);
	
	{
		//var init block so it's always defined
		super.setMetaDataFileUtil(COSThreeZeroMetaDataFileUtil.INSTANCE);
	}

	public SchemaBuilder() {
		super();
	}

	@Override
	public SchemaCOSBaseEndpoint.Schema build(UriInfo uriInfo) {
		String svcDescFileContents = getMetaDataFileUtil().readServiceDescriptor();
		SchemaCOSBaseEndpoint.Schema resp = new SchemaCOSBaseEndpoint.Schema();
		resp.setServiceDescriptor(buildServiceDescriptor(svcDescFileContents));
		resp.setLinks(buildAdditionalLinks(uriInfo));
		return resp;
	}

	/**
	 * Blank or null text skips parsing; text that is not valid JSON is logged at ERROR and kept
	 * verbatim, while valid JSON comes back in JSONObject's compact form.
	 */
	private String buildServiceDescriptor(String svcDescFileContents) {
		if (svcDescFileContents != null && !svcDescFileContents.trim().isEmpty()) {
			try {
				svcDescFileContents = new JSONObject(svcDescFileContents).toString();
			} catch (JSONException e) {
				// keep the raw contents; empty/null is checked below.
				LOGGER.log(LogLevel.ERROR, e);
			}
		}
		svcDescFileContents = EndpointUtils.checkNullOrEmpty(svcDescFileContents);

		return svcDescFileContents;
	}

	/**
	 * A new list per call holding only the self link for the current request.
	 */
	private List<HATEOASStyleLink> buildAdditionalLinks(UriInfo uriInfo) {
		List<HATEOASStyleLink> links = new ArrayList<HATEOASStyleLink>();
		links.add(EndpointUtils.buildSelfLink(uriInfo));

		return links;
	}
}
