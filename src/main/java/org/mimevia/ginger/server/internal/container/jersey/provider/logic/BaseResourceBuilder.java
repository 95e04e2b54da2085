/*
 * Abstract base that holds the MetaDataFileUtil each concrete builder reads metadata from;
 * subclasses set it in an instance initializer and read it through the protected getter.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

public abstract class BaseResourceBuilder<T> implements GingerResourceBuilder<T> {
	private MetaDataFileUtil metaDataFileUtil;
	
	protected MetaDataFileUtil getMetaDataFileUtil() {
		return metaDataFileUtil;
	}

	protected void setMetaDataFileUtil(MetaDataFileUtil metaDataFileUtil) {
		this.metaDataFileUtil = metaDataFileUtil;
	}
}
