/*
 * Serves GET on /versions. Each request runs the configured Versions builder against the request's
 * URI info and then answers with HTTP status 501 and no entity. Versions is the bean shape for a
 * list of Version entries plus hypermedia links, and setVersionsBuilder lets a subclass or package
 * code swap the builder.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider;

import com.ebay.kernel.logger.Logger;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.internal.container.jersey.provider.logic.GingerResourceBuilder;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.VersionsBuilder;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.model.HATEOASStyleLink;

/**
 * The Class VersionsCOSBaseEndpoint sends back NOT IMPLEMENTED (501).
 */
@Path(VersionsCOSBaseEndpoint.URI_VERSIONS)
public class VersionsCOSBaseEndpoint {
	private static final Logger LOGGER = Logger
			.getInstance(VersionsCOSBaseEndpoint.class);
	public static final String URI_VERSIONS = "/versions";
	/**
	 * Defaults to VersionsBuilder, which returns an empty Versions bean; it can be replaced
	 * through setVersionsBuilder.
	 */
	private GingerResourceBuilder<Versions> versionsBuilder = new VersionsBuilder();
	
	@Context
	private UriInfo uriInfo;

	/**
	 * Gets the versions.
	 * 
	 * @return the versions
	 */
	@GET
	public Response getVersions() {
		versionsBuilder.build(uriInfo);
		// The status is fixed at 501 whatever the builder returned, so the Versions bean is not
		// part of the response.
		return Response.status(501).build();
	}

	/**
	 * The Class Versions.
	 */
	public static class Versions {
		/**
		 * Reuses the single-version bean from VersionCOSBaseEndPoint, so both endpoints share one
		 * field layout for a version entry.
		 */
		private List<VersionCOSBaseEndPoint.Version> version;
		private List<HATEOASStyleLink> links;

		/**
		 * Gets the version.
		 * 
		 * @return the version
		 */
		public List<VersionCOSBaseEndPoint.Version> getVersion() {
			return version;
		}

		/**
		 * Sets the version.
		 * 
		 * @param version
		 *            the new version
		 */
		public void setVersion(
				List<VersionCOSBaseEndPoint.Version> version) {
			this.version = version;
		}

		public List<HATEOASStyleLink> getLinks() {
			return links;
		}

		public void setLinks(List<HATEOASStyleLink> links) {
			this.links = links;
		}
	}
	
	/**
	 * Protected, so a subclass or code in the same package can inject a different builder, for
	 * example a stub.
	 */
	protected void setVersionsBuilder(GingerResourceBuilder<Versions> versionsBuilder) {
		this.versionsBuilder = versionsBuilder;
	}
}
