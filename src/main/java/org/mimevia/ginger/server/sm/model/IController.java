/*
 * Marker interface with no methods that bounds the controller classes factories return.
 */
package org.mimevia.ginger.server.sm.model;

public interface IController {
}
