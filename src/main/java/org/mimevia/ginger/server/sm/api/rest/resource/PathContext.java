package org.mimevia.ginger.server.sm.api.rest.resource;

/**
 * The path context of a REST request to a controller.
 */
public interface PathContext {
}
