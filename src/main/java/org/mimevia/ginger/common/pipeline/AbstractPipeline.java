/*
 * Runs an ordered list of filters over a message context. The constructor initializes each filter.
 * Then execute calls the subclass's invoke on each filter in list order, and every filter gets the
 * same data array from getExecuteData.
 */
package org.mimevia.ginger.common.pipeline;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.List;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.server.internal.container.filters.GingerFilter;

/**
 * Runs a list of filters; subclasses define how each filter is invoked.
 */
public abstract class AbstractPipeline<C extends MessageContext, Filter extends GingerFilter> {
	final static private Logger LOGGER = Logger.getInstance(AbstractPipeline.class);
	final private List<Filter> filters; 

	public AbstractPipeline(final List<Filter> filters_) {
		this.filters = filters_;
		// Filters are initialized in list order. An init failure is rethrown unless that filter
		// allows it, which aborts construction and leaves the later filters uninitialized.
		if (this.filters != null && !this.filters.isEmpty()) {
			for (Filter filter:this.filters) {
				try {
					filter.init();
				} catch (RuntimeException e) {
					if (!filter.continueOnInitError()) {
						throw e;
					} 
				}
			}
		}
	}
	
	public static interface PipelineStrategy<C,F> {
		public boolean continueOnFilterError(C ctx, F filter, List<Exception> filterErrors);
	}

	public void execute(final C context, PipelineStrategy<C, Filter> strategy)  {
		if (this.filters == null || this.filters.isEmpty()) {
			return;
		}
		// When no strategy is given, every error from a filter that allows continuing is ignored.
		final PipelineStrategy<C, Filter> errStrategy = (strategy != null) ? strategy:
			new PipelineStrategy<C, Filter>() {
				@Override
				public boolean continueOnFilterError(C ctx, Filter filter, List<Exception> filterErrors) {
					return true;
				}
			};
		final Object[] data = getExecuteData();
		for (Filter filter:this.filters) {
			try {
				invoke(filter, context, data);
			} catch (RuntimeException e) {
				if (!filter.continueOnError()) {
					throw e;
				} else if (!errStrategy.continueOnFilterError(context, filter, null))  {
					throw e;
				}
				if (LOGGER.isInfoEnabled()) {
					LOGGER.log(LogLevel.INFO, "Ignoring error from filter " + filter.getClass().getName() ,e);
				}
			}
		}
	}
	
	abstract public void invoke(Filter filter, C context, Object... excuteData);
	abstract public Object[] getExecuteData();
}
