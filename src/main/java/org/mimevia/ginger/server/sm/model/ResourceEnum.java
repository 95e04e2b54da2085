/*
 * Fixed resource tree where each constant names a path segment and the constants it sits under;
 * all share the SERVICE_MANAGER namespace.
 */
package org.mimevia.ginger.server.sm.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ResourceEnum implements IResource {
    ROOT("/"),
    USER_RESOURCE("user", ROOT),
    ROLES_RESOURCE("roles", ROOT, USER_RESOURCE), 
    ENVS_RESOURCE("environments", ROOT),
    /**
     * A resource may have several parents; a parent must be declared above its child, since a
     * constant cannot be referenced before its declaration.
     */
    JOBS_RESOURCE("jobs", ROOT, USER_RESOURCE, ENVS_RESOURCE),
    GLOBALREGISTRY_RESOURCE("globalregistry", ROOT);
    
    private final String path;
    private final List<IResource> parentResources;

    private ResourceEnum(String path, IResource... parents) {
        this.path = path;
        // Callers cannot modify the returned parent list; ROOT passes no parents and gets an empty
        // list.
        this.parentResources = Collections.unmodifiableList(Arrays.asList(parents));
    }
    
    public String getPath() {
        return path;
    }

    public List<IResource> getParentResources() {
        return parentResources;
    }

    public IResourceNamespace getResourceNamespace() {
        return ResourceNamespaceEnum.SERVICE_MANAGER;
    }
}
