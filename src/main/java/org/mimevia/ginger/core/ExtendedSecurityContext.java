package org.mimevia.ginger.core;

import javax.ws.rs.core.SecurityContext;

/**
 * The security context of a Ginger request.
 */
public interface ExtendedSecurityContext extends SecurityContext {
}
