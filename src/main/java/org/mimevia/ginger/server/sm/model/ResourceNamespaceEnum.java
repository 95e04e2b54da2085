/*
 * Single namespace whose id is its enum constant name.
 */
package org.mimevia.ginger.server.sm.model;

public enum ResourceNamespaceEnum implements IResourceNamespace {
    SERVICE_MANAGER;

    public String getId() {
        return name();
    }
}
