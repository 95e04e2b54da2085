/*
 * Response filter that records request metrics. A static block sets up the monitoring system and
 * the summary status endpoints once, when the class loads. processResponse builds a metric context
 * from the servlet request, records it, stores it in the message context and counts an operation
 * error for status codes of 400 or more. Requests flagged as an invalid resource are reported
 * under the fixed resource name __INVALID__.
 */
package org.mimevia.ginger.server.internal.container.filters;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import javax.servlet.http.HttpServletRequest;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.common.monitoring.MetricDefs;
import org.mimevia.ginger.common.monitoring.MetricsDescriptor;
import org.mimevia.ginger.common.monitoring.RestServerBrowserCompStatus;
import org.mimevia.ginger.common.monitoring.RestServerMonitoringCompStatus;
import org.mimevia.ginger.server.internal.config.GingerMonitoringConfig;
import org.mimevia.service.core.impl.monitoring.DefaultMonitoringConfigManager;
import org.mimevia.service.core.impl.monitoring.DefaultMonitoringSystem;
import org.mimevia.service.core.monitoring.MetricClassifier;
import org.mimevia.service.core.monitoring.MetricContext;
import org.mimevia.service.core.monitoring.MonitoringConfig;
import org.mimevia.service.core.monitoring.MonitoringConfigManager;
import org.mimevia.service.core.monitoring.util.MetricCollectionHelper;

public class MonitoringFilter implements GingerResponseFilter {

	private static final Logger logger = Logger
			.getInstance(MonitoringFilter.class.getName());

	/**
	 * Resource name reported in place of the real one when the context marks the resource invalid,
	 * so all such requests report one name.
	 */
	public static final String INVALID_RESOURCE_NAME = "__INVALID__";

	static {
		// initialize default monitoring config
		final MonitoringConfig defaultMonitoringConfig = new GingerMonitoringConfig();
		// initialize MonitoringConfigManager
		MonitoringConfigManager configMgr = new DefaultMonitoringConfigManager(
				new GingerMonitoringConfig());
		// initialize metric collection system using the MonitoringConfigManager
		DefaultMonitoringSystem.initializeServer(configMgr);
		// The helper gets its own GingerMonitoringConfig instance, separate from the one passed to
		// the config manager above.
		MetricCollectionHelper.setServerMetricCollectorHelper(defaultMonitoringConfig);

		// Initialize Summary Endpoints
		RestServerMonitoringCompStatus.initializeCompStatus();
		RestServerBrowserCompStatus.initializeCompStatus();
	}

	@Override
	public void init() {
		// nothing to be done
	}

	@Override
	public boolean continueOnError() {
		return true;
	}

	@Override
	public boolean continueOnInitError() {
		return false;
	}

	@Override
	public void destroy() {
		// nothing to be done
	}

	@Override
	public void processResponse(MessageContext ctx) {

		if (logger.isInfoEnabled())
			logger.log(LogLevel.INFO,
					"Entering filter method of Monitoring Filter in Request pipeline");

		MetricContext metricContext = MetricsDescriptor
				.newInstance((HttpServletRequest) ctx.getServletRequest());

		// Only an explicit Boolean TRUE triggers the override; a missing property does not.
		if (Boolean.TRUE
				.equals((Boolean) ctx.getProperty("org.mimevia.ginger.internal.invalid.resource"))) {
			final MetricClassifier classfier = metricContext.getClassifier();
			final String guid = metricContext.getRequestGUID();
			final String namespace = metricContext.getNamespace();
			final String operation = metricContext.getOperationName();
			// Values are captured before wrapping, so the replacement returns fixed copies and
			// differs from the original only in getResourceName.
			metricContext = new MetricContext() {

				@Override
				public MetricClassifier getClassifier() {
					return classfier;
				}

				@Override
				public String getRequestGUID() {
					return guid;
				}

				@Override
				public String getResourceName() {
					return INVALID_RESOURCE_NAME;
				}

				@Override
				public String getNamespace() {
					return namespace;
				}

				@Override
				public String getOperationName() {
					return operation;
				}

			};
		}
		// Recorded before the status check, so failing and successful responses are both recorded.
		MetricCollectionHelper.getServerMetricCollectorHelper()
				.recordMetricContext(metricContext);
		ctx.setProperty("org.mimevia.ginger.internal.metrics.context",
				metricContext);

		Object obj = ctx
				.getProperty("org.mimevia.ginger.internal.response.status");
		// A missing status counts as 0, which records no error; e.g. 404 is counted as an error
		// and 302 is not.
		Integer status = 0;
		if (obj != null) {
			status = (Integer) obj;
		}
		if (status >= 400) {
			// record exception
			MetricCollectionHelper.increaseCountMetric(MetricDefs.OP_ERR_TOTAL,
					metricContext, false);
		}

	}

}
