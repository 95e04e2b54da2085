/*
 * Response-side pipeline that calls processResponse on each filter in list order, passing only the
 * context.
 */
package org.mimevia.ginger.common.pipeline;

import java.util.List;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.server.internal.container.filters.GingerResponseFilter;

/**
 * Pipeline with response filter.
 *
 */
public class ResponsePipeline<Context extends MessageContext, Filter extends GingerResponseFilter>
extends AbstractPipeline<Context, Filter> {

	public ResponsePipeline(final List<Filter> filters) {
		super(filters);
	}

	@Override
	public Object[] getExecuteData() {
		// Response filters take only the context, so the shared execute data is an empty array.
		return new Object[]{};
	}

	@Override
	public void invoke(Filter filter, Context context, Object... excuteData) {
		filter.processResponse(context);
	}


}
