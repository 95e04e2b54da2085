/*
 * Profile identified only by a string id.
 */
package org.mimevia.ginger.server.sm.model;

public interface IProfile {
    public String getId();
}
