package org.mimevia.ginger.server.sm.exceptions;

/**
 * Thrown by the controller registry when a controller cannot be registered or found.
 */
public class IControllerRegistryException extends Exception {

    private static final long serialVersionUID = 1L;

    public IControllerRegistryException(String message) {
        super(message);
    }

    public IControllerRegistryException(String message, Throwable cause) {
        super(message, cause);
    }
}
