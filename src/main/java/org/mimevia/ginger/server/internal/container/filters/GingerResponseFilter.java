/*
 * Response-side filter contract: adds processResponse, which receives the message context.
 */
package org.mimevia.ginger.server.internal.container.filters;

import org.mimevia.ginger.common.MessageContext;

public interface GingerResponseFilter extends GingerFilter {

	public void processResponse(MessageContext context);

}
