/*
 * Four scopes, each reporting its constant name as its id.
 */
package org.mimevia.ginger.server.sm.model;

public enum ScopeEnum implements IScope {
    GLOBAL, LOCAL, REGISTRY, ALL;

    public String getId() {
        return name();
    }
}
