/*
 * Unchecked exception that MessageContextImpl.getSecurityContext throws when no security context
 * was set.
 */
package org.mimevia.ginger.server.internal.container;

public final class SecurityContextNotFoundException extends RuntimeException {

    public SecurityContextNotFoundException(String message) {
        super(message);
    }
}
