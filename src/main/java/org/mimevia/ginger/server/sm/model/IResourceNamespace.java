/*
 * Resource namespace identified only by a string id.
 */
package org.mimevia.ginger.server.sm.model;

public interface IResourceNamespace {
    public String getId();
}
