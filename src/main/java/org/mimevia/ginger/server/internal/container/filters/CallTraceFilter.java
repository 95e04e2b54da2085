/*
 * Pushes the message context onto the current CallTraceContext when a request enters and pops it
 * when the response leaves, so the two calls must pair up.
 */
package org.mimevia.ginger.server.internal.container.filters;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.CallTraceContext;

public class CallTraceFilter implements GingerRequestFilter, GingerResponseFilter {

	@Override
	public void init() {


	}

	@Override
	public boolean continueOnInitError() {
		return false;
	}

	@Override
	public boolean continueOnError() {
		return true;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void processRequest(MessageContext ctx) {
		CallTraceContext.get().push(ctx);
	}

	@Override
	public void processResponse(MessageContext ctx) {
		CallTraceContext.get().pop();
	}
}
