/*
 * Read-only description of a controller: its id, managed resource, scope, profile and factory
 * class.
 */
package org.mimevia.ginger.server.sm.model;

public interface IControllerMetadata {
    public String getControllerId();

    public IResource getManagedResource();

    public IScope getScope();

    public IProfile getProfile();

    public Class<? extends IControllerFactory> getFactory();
}
