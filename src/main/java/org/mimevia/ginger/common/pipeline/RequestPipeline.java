/*
 * Request-side pipeline that calls processRequest on each filter in list order, passing only the
 * context.
 */
package org.mimevia.ginger.common.pipeline;

import java.util.List;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.server.internal.container.filters.GingerRequestFilter;

/**
 * Pipeline with request Filter.
 *
 */
public class RequestPipeline<Context extends MessageContext, Filter extends GingerRequestFilter>
extends AbstractPipeline<Context, Filter> {

	public RequestPipeline(final List<Filter> filters) {
		super(filters);
	}

	@Override
	public Object[] getExecuteData() {
		// Request filters take no extra data, so an empty array is shared across the run.
		return new Object[]{};
	}

	public void invoke(Filter filter, Context context, Object... excuteData) {
		filter.processRequest(context);
	}

}
