package org.mimevia.ginger.server.sm.exceptions;

/**
 * Thrown when a controller factory cannot be initialized.
 */
public class InitializationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
