/*
 * Looks up controller metadata by its controller id string.
 */
package org.mimevia.ginger.server.sm.model;

public interface IControllerMetadataProvider {
    public IControllerMetadata getControllerMetadata(String id);
}
