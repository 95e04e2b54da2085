/*
 * Adds a factory instance alongside the metadata's factory class.
 */
package org.mimevia.ginger.server.sm.model;

public interface IControllerMetadataExtension extends IControllerMetadata {
    public IControllerFactory getFactoryInstance();
}
