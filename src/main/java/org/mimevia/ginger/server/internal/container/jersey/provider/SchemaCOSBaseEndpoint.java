package org.mimevia.ginger.server.internal.container.jersey.provider;

import com.ebay.kernel.logger.Logger;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.internal.container.jersey.provider.logic.GingerResourceBuilder;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.SchemaBuilder;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.model.HATEOASStyleLink;

/**
 * The Class SchemaCOSBaseEndpoint.
 */

@Path("/schema")
public class SchemaCOSBaseEndpoint {
	
	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getInstance(SchemaCOSBaseEndpoint.class);
	
	/** The Constant URI_SCHEMA. */
	public static final String URI_SCHEMA = "/schema";
	
	/**
	 * The Service Descriptor
 	 */
	public static class Schema {
		private String serviceDescriptor;
		
		/** Links i.e. All the links for this service except the serviceDescriptor */
		private List<HATEOASStyleLink> links;

		/**
		 * Public no-argument constructor so the entity binding can create instances reflectively.
		 */
		public Schema(){

		}
		
		/**
		 * Gets the links.
		 *
		 * @return the links
		 */
		public List<HATEOASStyleLink> getLinks() {
			// Null if setLinks was never called; the list is returned as is.
			return links;
		}

		/**
		 * Sets the links.
		 *
		 * @param links the new links
		 */
		public void setLinks(List<HATEOASStyleLink> links) {
			this.links = links;
		}

		/**
		 * @return the serviceDescriptor
		 */
		public String getServiceDescriptor() {
			return serviceDescriptor;
		}

		/**
		 * @param serviceDescriptor the serviceDescriptor to set
		 */
		public void setServiceDescriptor(String serviceDescriptor) {
			this.serviceDescriptor = serviceDescriptor;
		}
	}

	/**
	 * Default builder; subclasses replace it through setSchemaBuilder.
	 */
	private GingerResourceBuilder<Schema> schemaBuilder = new SchemaBuilder();

	/** The UriInfo instance. */
	@Context
	private UriInfo  uriInfo;

	/**
	 * Handle schema request.
	 *
	 * @return the schema
	 */
	@GET
	public Schema getSchema(){
		// Built on every GET from this request's UriInfo; nothing is cached between requests.
		return schemaBuilder.build(uriInfo);
	}
	
	/**
	 * Sets a schema builder. For sub classes of this class to use custom builders
	 *
	 * @param schemaBuilder the new custom schema builder
	 */
	protected void setSchemaBuilder(GingerResourceBuilder<Schema> schemaBuilder){
		// No null check; a null builder makes getSchema throw NullPointerException.
		this.schemaBuilder =  schemaBuilder;
	}
}
