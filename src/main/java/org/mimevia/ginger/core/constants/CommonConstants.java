package org.mimevia.ginger.core.constants;

/**
 * Marker of the classes holding Ginger constants.
 */
public interface CommonConstants {
}
