package org.mimevia.ginger.server.internal.container.jersey.provider;

import com.ebay.kernel.logger.Logger;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.internal.container.jersey.provider.logic.GingerResourceBuilder;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.VersionBuilder;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.model.HATEOASStyleLink;

/**
 * The Class VersionCOSBaseEndPoint is the main end-point class which provides a
 * REST end-point to retrieve version info of the GINGER app.
 */
@Path(VersionCOSBaseEndPoint.URI_VERSION)
public class VersionCOSBaseEndPoint {
	private static final Logger LOGGER = Logger
			.getInstance(VersionCOSBaseEndPoint.class);
	public static final String URI_VERSION = "/version";
	/**
	 * Whatever builder is set here produces the whole response body. setVersionBuilder replaces
	 * the default VersionBuilder.
	 */
	private GingerResourceBuilder<Version> versionBuilder = new VersionBuilder();

	/**
	 * JAX-RS injects this per request. It is passed to the builder so the response can carry a
	 * self link.
	 */
	@Context
	private UriInfo uriInfo;

	/**
	 * Handles GET on /version and returns whatever the current builder produces.
	 */
	@GET
	public Version getVersion() {
		return versionBuilder.build(uriInfo);
	}

	/**
	 * The Class Version.
	 */
	public static class Version {
		/**
		 * All fields are strings and stay null until set, including deprecated and
		 * plannedRetirementDate. VersionBuilder sets every one of them.
		 */
		private String version;
		private String buildId;
		private String deprecated;
		private String plannedRetirementDate;
		private List<HATEOASStyleLink> links;

		/**
		 * Gets the version.
		 * 
		 * @return the version
		 */
		public String getVersion() {
			return version;
		}

		/**
		 * Sets the version.
		 * 
		 * @param version
		 *            the new version
		 */
		public void setVersion(String version) {
			this.version = version;
		}

		/**
		 * Gets the build id.
		 * 
		 * @return the build id
		 */
		public String getBuildId() {
			return buildId;
		}

		/**
		 * Sets the build id.
		 * 
		 * @param buildId
		 *            the new build id
		 */
		public void setBuildId(String buildId) {
			this.buildId = buildId;
		}

		/**
		 * Gets the deprecated.
		 * 
		 * @return the deprecated
		 */
		public String getDeprecated() {
			return deprecated;
		}

		/**
		 * Sets the deprecated.
		 * 
		 * @param deprecated
		 *            the new deprecated
		 */
		public void setDeprecated(String deprecated) {
			this.deprecated = deprecated;
		}

		/**
		 * Gets the planned retirement date.
		 * 
		 * @return the planned retirement date
		 */
		public String getPlannedRetirementDate() {
			return plannedRetirementDate;
		}

		/**
		 * Sets the planned retirement date.
		 * 
		 * @param plannedRetirementDate
		 *            the new planned retirement date
		 */
		public void setPlannedRetirementDate(String plannedRetirementDate) {
			this.plannedRetirementDate = plannedRetirementDate;
		}

		public List<HATEOASStyleLink> getLinks() {
			return links;
		}

		public void setLinks(List<HATEOASStyleLink> links) {
			this.links = links;
		}
	}

	/**
	 * Replaces the builder that getVersion calls. Later requests use the new one.
	 */
	protected void setVersionBuilder(GingerResourceBuilder<Version> versionBuilder) {
		this.versionBuilder = versionBuilder;
	}
}
