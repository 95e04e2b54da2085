/*
 * Request-side filter contract: adds processRequest, which receives the message context.
 */
package org.mimevia.ginger.server.internal.container.filters;

import org.mimevia.ginger.common.MessageContext;

public interface GingerRequestFilter extends GingerFilter {

	public void processRequest(MessageContext context);

}
