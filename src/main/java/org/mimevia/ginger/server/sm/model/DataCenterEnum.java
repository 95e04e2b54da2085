/*
 * Fixed set of three data-center codes with no state.
 */
package org.mimevia.ginger.server.sm.model;

public enum DataCenterEnum {
    SLC, PHX, LVS
}
