/*
 * Runs each HTTP request for a JAX-RS servlet through a request filter pipeline, the servlet
 * itself and a response filter pipeline, timing each stage and storing the timings as properties
 * of a shared MessageContext. init must run before any request: it picks the log provider, the
 * security flag and the service version, fills per-servlet config bean defaults from application
 * options, and builds both pipelines from system and application filter descriptors.
 * processRequest builds the context, serves status URIs directly, opens a URL log transaction when
 * logging is on, and rejects requests with a different major version. The response pipeline always
 * runs in a finally block. Afterwards timings go to metric collection and to MCF metric groups
 * keyed by operation, pool, service and interval.
 */
package org.mimevia.ginger.server.internal.container;

import com.ebay.kernel.cal.helper.RLogId;
import com.ebay.kernel.calwrapper.CalTransactionHelper;
import com.ebay.kernel.context.AppBuildConfig;
import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.common.constants.ApplicationOptions;
import org.mimevia.ginger.common.impl.internal.utils.MetricUtil;
import org.mimevia.ginger.common.monitoring.GingerServer10MinMetrics;
import org.mimevia.ginger.common.monitoring.GingerServer1MinMetrics;
import org.mimevia.ginger.common.monitoring.GingerServerMetrics;
import org.mimevia.ginger.common.monitoring.MetricDefs;
import org.mimevia.ginger.common.pipeline.AbstractPipeline;
import org.mimevia.ginger.common.pipeline.RequestPipeline;
import org.mimevia.ginger.common.pipeline.ResponsePipeline;
import org.mimevia.ginger.common.types.NumericServiceVersion;
import org.mimevia.ginger.core.constants.CustomCalTransNameSetting;
import org.mimevia.ginger.core.constants.LogInnerCALEventsSetting;
import org.mimevia.ginger.core.constants.PayloadLoggerSetting;
import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.core.logging.LogTransaction;
import org.mimevia.ginger.core.logging.impl.NullLogProviderImpl;
import org.mimevia.ginger.server.container.GingerServletShell;
import org.mimevia.ginger.server.internal.config.FilterDescriptor;
import org.mimevia.ginger.server.internal.config.GingerServerDescriptor;
import org.mimevia.ginger.server.internal.config.dynamicbean.ServletConfigBean;
import org.mimevia.ginger.server.internal.config.dynamicbean.ServletConfigBeanManager;
import org.mimevia.ginger.server.internal.container.filters.GingerFilter;
import org.mimevia.ginger.server.internal.container.filters.GingerRequestFilter;
import org.mimevia.ginger.server.internal.container.filters.GingerResponseFilter;
import org.mimevia.ginger.server.internal.container.jersey.provider.StatusResource;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.COSThreeZeroMetaDataFileUtil;
import org.mimevia.ginger.server.internal.util.IPUtils;
import org.mimevia.service.core.monitoring.MetricContext;
import org.mimevia.service.core.monitoring.util.MetricCollectionHelper;
import org.mimevia.service.core.utils.GuidGenerator;
import org.mimevia.service.core.utils.StringUtils;
import org.ebaysf.mcf.core.MetricGroup;
import org.ebaysf.mcf.reporter.cal.HcCalHeartbeatReporter;

public final class MessageProcessor {

	/**
	 * Separator between the segments of the request id built in createRequestId.
	 */
	public static final String BANG = "!";

	public static int HTTP_STATUS;
	
    private static final Logger LOGGER = Logger.getInstance(MessageProcessor.class.getName());

    /**
     * Serializes the check-then-create-and-register step in getServerMetricsBean, so two threads
     * in this processor do not both register a metric group for the same dimensions.
     */
    private ReentrantLock metricslock = new ReentrantLock();
    
    /**
     * Value of secure until init reads the security init parameter.
     */
    public static final Boolean DEFAULT_SECURITY_FLAG = false;
	/**
	 * Creates Request Id for the Request.
	 * 
	 * @param resourceName
	 * @param servletRequest
	 * @return
	 */
    public static String createRequestId(String resourceName,
			    			 HttpServletRequest servletRequest) {
        // The resource segment of the id is the name of the current top CAL transaction; the
        // resourceName argument does not enter the result.
        String newResourceName = CalTransactionHelper.getTopTransaction().getName();
        // An incoming request-id header becomes the id prefix; without it a fresh GUID is used.
        // With prefix G, transaction T, local address A and pool P the result is "G!T!A!P[".
        String requestId = servletRequest.getHeader("X-EBAY-REQUEST-ID");
        if (requestId == null) {
            String requestGuid = GuidGenerator.nextGuid();
            //  {guid}!{resourceName}!{local-address}!{poolname}[

            requestId = requestGuid + BANG + newResourceName + BANG + servletRequest.getLocalAddr() + BANG + AppBuildConfig.getInstance().getCalPoolName() + "[";

        } else {
            //  {request-id}!{resourceName}!{local-address}!{poolname}[

            requestId = requestId + BANG + newResourceName + BANG + servletRequest.getLocalAddr() + BANG + AppBuildConfig.getInstance().getCalPoolName() + "[";

        }


        // For a client that IPUtils does not class as internal, the id shrinks to whatever
        // GuidGenerator.parseGuid extracts plus "![", dropping the transaction, address and pool
        // segments.
        if (!IPUtils.isInternalClient(servletRequest))
            requestId = GuidGenerator.parseGuid(requestId) + BANG+ "[";

        return requestId;
    }

    /**
     * Server-wide descriptor shared by all instances; it supplies the system filter lists and is
     * placed into every MessageContext.
     */
    private static final GingerServerDescriptor gsd = GingerServerDescriptor.getInstance();
    
    /**
     * Set in init from the security init parameter and read in updateMetrics to decide whether
     * security time is recorded; it also seeds the bean's security setting.
     */
    private Boolean secure = DEFAULT_SECURITY_FLAG;

    /**
     * Assigned in init; source of resource names, the log provider, application options and
     * application filters, so it is null until init has run.
     */
    private ResourceConfigProxy rConfig;

    /**
     * Never null after init: a NullLogProviderImpl stands in when no provider is configured or
     * logging is disabled.
     */
    private LogProvider logProvider;

    /**
     * True only when init kept a real log provider; it gates transaction creation, throwable
     * logging and log data.
     */
    private boolean logEnabled;
    
    /**
     * Overwritten on each processRequest call from the servlet's config bean and later read by
     * logPayloadMetadata; a null bean value leaves the previous value in place.
     */
    private boolean logInnerCALEvents;

    /**
     * Built in init; runs in processRequest's finally block, so it runs on success and failure
     * alike.
     */
    private AbstractPipeline<MessageContext, GingerResponseFilter> responsePipeline;

    /**
     * Built in init; runs before the JAX-RS servlet, and its failures skip the servlet.
     */
    private AbstractPipeline<MessageContext, GingerRequestFilter> requestPipeline;

	/**
	 * Replaced by the ServiceVersion init parameter when present; used for the version header and
	 * the major-version check.
	 */
	private String serviceVersion = "1.0.0";


	/**
	 * Message processor built around Request Pipelines, JAX-RS Container and
	 * Response Pipeline.
	 * 
	 * @param request
	 * @param response
	 * @param jaxrsServlet
	 * @throws ServletException
	 * @throws IOException
	 */
    public void processRequest(HttpServletRequest request,
                                      HttpServletResponse response,
                                      Servlet jaxrsServlet) throws ServletException, IOException
    {
        // The builder gathers the resource name, descriptor, request, response and request id into
        // one immutable-by-construction context.
        MessageContextBuilder msgCtxBuilder = MessageContextBuilder.newBuilder();

        String servletName = jaxrsServlet.getServletConfig().getServletName();
        // Strips the context path to get the path inside the application; for URI "/app/orders/1"
        // with context path "/app" this yields "/orders/1".
        String relativeReqURI = request.getRequestURI().substring(request.getContextPath().length());
        String resourceName = rConfig.getResourceName(relativeReqURI);
        // The id is computed before any filter runs, so every filter sees it.
        String requestId = createRequestId(resourceName, request);
        msgCtxBuilder.resourceName(resourceName).gsd(gsd).request(request).response(response).requestId(requestId);
        MessageContext msgCtx = msgCtxBuilder.build();

        msgCtx.setProperty("org.mimevia.ginger.servlet.name", servletName);
        // Storing the context as a request attribute lets code that holds only the servlet request
        // reach it.
        request.setAttribute("org.mimevia.ginger.internal.message.context", msgCtx);
        msgCtx.setProperty("org.mimevia.ginger.internal.resource.config.instance", rConfig);
        msgCtx.setProperty("org.mimevia.ginger.internal.log.enabled", logEnabled);
        msgCtx.setProperty("org.mimevia.ginger.internal.log.provider", logProvider);
        // The bean is dereferenced without a null check, so one must exist for this servlet name;
        // init registers it through initServletConfigBeanProperties.
        ServletConfigBean configBean = ServletConfigBeanManager.getInstance().getBean(servletName);
        String logInnerCALEventsStatus = configBean.getLogInnerCALUrlEvents();
        // Only the exact ON string turns inner events on; any other non-null value turns them off,
        // and null keeps the value from the previous request.
        if (null != logInnerCALEventsStatus) {
			if (LogInnerCALEventsSetting.ON.toString().equals(logInnerCALEventsStatus)) {
				this.logInnerCALEvents = true;
			} else {
				this.logInnerCALEvents = false;
			}
        }
        msgCtx.setProperty("org.mimevia.ginger.log.inner.cal.events", this.logInnerCALEvents);
        // Status URIs are served straight by the servlet: no pipelines, version check, log
        // transaction or metrics.
        boolean isStatusResource = StatusResource.isStatusResourceURI(request);
		
        if (isStatusResource) {
			serveStatusCall(request, response, jaxrsServlet);
			return;
		}

        // Setup timer to measure basic time stamps for Ginger Shell processing time including all filters
        long start = System.nanoTime();
        // Stays 0 when a failure happens before the servlet runs, so shell time then equals total
        // time.
        long jaxrsTime = 0;
        // Shared through the context; logRequestProcessingError adds each throwable not suppressed
        // by the provider, and its size drives error metrics and payload-on-error logging.
        List<Throwable> errorList = new ArrayList<Throwable>(2);
        msgCtx.setProperty("org.mimevia.ginger.error.total", errorList);
        msgCtx.setProperty("org.mimevia.ginger.internal.security.enabled", configBean.isSecurityEnabled());

        
        // Update response with RLogId and use the same for CAL and Ginger Logging, if provided in request.
        String RlogId = response.getHeader("RlogId");
        // Reuses an RlogId already on the response; otherwise generates one and adds it so logging
        // and the response carry the same id.
        if(RlogId == null) {
        	 RlogId = RLogId.getRLogId(true);
        	 response.addHeader("RlogId",RlogId);
        }
        
        // Start URL transaction logging
		Object logTransaction = null;
		// Failure to open the transaction or log client metadata is recorded as a request error
		// but does not stop processing.
		if (logEnabled) {
			try {
				// For resource "orders" and method GET the transaction name is "orders.GET".
				String txnName = resourceName + "." + request.getMethod();
				logTransaction = 
					logProvider.createTransaction("URL", txnName);
			
				logPayloadMetadata(request);
			}
			catch (Throwable t)
			{
				logRequestProcessingError(t, errorList);
			}
		}
		// A null-object transaction gives the later cast and updateMetrics call a non-null object
		// when logging is off or creation failed.
		if (logTransaction == null) {
			logTransaction = new NullLogProviderImpl.NullLogTransactionImpl();
		}
		
		// 0 means this method has not chosen a status; it becomes 500 only when this method sends
		// an error, otherwise the status is read from the context at the end.
		int httpStatus = 0;
       	try {
			//Ginger version check.
			addCOSHeader(response, "X-EBAY-C-VERSION", this.serviceVersion);
			// An incompatible version throws into the catch below, which sends 500 with the
			// message; the response pipeline still runs.
			if (!isVersionSupported(request
					.getHeader("X-EBAY-C-VERSION"))) {
				throw new ServletException(
						"In compatible version request : (service version supported )"
								+ this.serviceVersion);
			}
           	// Start Request Pipeline timing which includes transport, request filters and "before service" response filter invoke                
           	long requestPipelineStart = System.nanoTime();
           	// Request pipeline time covers transport work, request filters and any response filter
           	// step invoked before the service.
           	requestPipeline.execute(msgCtx, null);
           	long requestPiplelineEnd = System.nanoTime();
           	long requestPipelineTime = requestPiplelineEnd - requestPipelineStart;
			// Stored only when the pipeline returns normally; if it throws, no request pipeline
			// time is recorded.
			msgCtx.setProperty("org.mimevia.ginger.time.pipelinerequesttime", requestPipelineTime);
           	
   			// The servlet is given whatever request the context holds after the filters ran, not
   			// necessarily the original object.
   			request = (HttpServletRequest) msgCtx.getServletRequest();

			// Start of Jax-RS Container time
			long startJaxrs = System.nanoTime();
			long endJaxrs = 0;
			// The inner finally records container time even when the servlet throws.
			try {
				jaxrsServlet.service(request, response);
			} finally {
				endJaxrs = System.nanoTime();
				jaxrsTime	= endJaxrs - startJaxrs;
				msgCtx.setProperty("org.mimevia.ginger.time.jaxrscontainer", jaxrsTime);
			}
       	} catch (Throwable t) {
       		// The error goes to the error list and logs; a 500 is sent only if nothing has been
       		// committed, otherwise the response keeps its status.
       		logRequestProcessingError(t, errorList);
       		// Do not send if already committed
       		if (!response.isCommitted()) {
       			httpStatus = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
       			response.sendError(httpStatus, 
       					"Internal Server Error: " + t.getMessage());
       		}
       	}
       	finally {
       		// Runs after both success and failure of the request stage, so response filters always
       		// see the request.
       		long responsePipelineStart = System.nanoTime();
           	long responsePipelineEnd = 0; 
           	long responsePipelineTime = 0;
           	try {
				// A response pipeline failure is handled like a request failure: logged, counted
				// and turned into a 500 if the response is still uncommitted.
				responsePipeline.execute(msgCtx, null);
			} catch (Throwable t) {
				logRequestProcessingError(t, errorList);
				// Do not send if already committed
        		if (!response.isCommitted()) {
        			httpStatus = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
        			response.sendError(httpStatus, 
        					"Internal Server Error: " + t.getMessage());
        		}
			}
			finally {
				responsePipelineEnd = System.nanoTime();
            	responsePipelineTime = responsePipelineEnd - responsePipelineStart;
				msgCtx.setProperty("org.mimevia.ginger.time.pipelineresponsetime", responsePipelineTime);
	        	// Both checks use the final error count, so an error in either pipeline can
	        	// trigger payload logging for request and response.
	        	logPayloadIfOnErrorEnabled(msgCtx, errorList.size(), "org.mimevia.ginger.internal.logging.request.payload.isOnError");
				logPayloadIfOnErrorEnabled(msgCtx, errorList.size(), "org.mimevia.ginger.internal.logging.response.payload.isOnError");
   	            // Total time starts before the log transaction and includes both pipelines; shell
   	            // time is total minus container time, e.g. 12 ms total and 9 ms in the container
   	            // gives 3 ms.
   	            long totalTime = System.nanoTime() - start;
   	            msgCtx.setProperty("org.mimevia.ginger.time.response", totalTime);
   	            long shellTime = totalTime - jaxrsTime;
				msgCtx.setProperty("org.mimevia.ginger.time.gingershell", shellTime);
   	            		
				// Without an error sent here, the status comes from the context property,
				// defaulting to 200.
				if (httpStatus == 0)
					httpStatus = getHttpStatus(msgCtx);

				try {
					// The log-transaction overload runs first; a failure in either is only logged
					// as a warning and never changes the response.
					updateMetrics(msgCtx, (LogTransaction) logTransaction);
					updateMetrics(msgCtx, httpStatus);
				} catch (Throwable t) {
					if (logEnabled) {
						logProvider.logThrowable(LogProvider.ErrorLevel.WARNING, t);
					}
					if (!logProvider.suppressThrowable(t)) {
						LOGGER.log(LogLevel.WARN, t);
					}
				}
				// The transaction's status is set from the error list before it is completed, so
				// errors found during metrics are not included.
				if (logEnabled) {
					try {
						((LogTransaction) logTransaction).setStatus(errorList);
						((LogTransaction) logTransaction).complete();
					} catch (Throwable t) {
						logProvider.logThrowable(LogProvider.ErrorLevel.WARNING,
								t);
						if (!logProvider.suppressThrowable(t)) {
							LOGGER.log(LogLevel.WARN, t);
						}
					}
				}
			} // end of response pipeline
		} // end of service processing
    }

    private void addCOSHeader(HttpServletResponse response, String header,String versionFromInit) {

    	// A version from the service metadata file wins when it is non-blank and not "UNK" in any
    	// case; otherwise the init value is used. Metadata "2.3.0" gives "2.3.0"; metadata "unk"
    	// gives the init version.
    	String versionFromMetaData = COSThreeZeroMetaDataFileUtil.INSTANCE.getVersionFromServiceInfo();
    	String version = (versionFromMetaData != null && !versionFromMetaData.trim().isEmpty() && (!versionFromMetaData.equalsIgnoreCase("UNK")))?versionFromMetaData:versionFromInit;
    	
	response.addHeader(header,version);
    	
    }

    /**
     * @param msgCtx Message Context
     * @return Ginger Server Status (default is 200)
     */
    private int getHttpStatus(MessageContext msgCtx)
    {
    	// The property must hold an Integer when present; absence means 200.
    	Object status = msgCtx.getProperty("org.mimevia.ginger.internal.logging.server.response.status");
    	int st = HttpServletResponse.SC_OK;
    	if (status != null)
    		st = (Integer) status;
    	return st;
    }
    
    /**
     * Only the major numbers are compared: server "2.0.0" accepts "2.5.1" and rejects "3.0.0"; a
     * header that NumericServiceVersion cannot parse is rejected, and no header is accepted.
     */
    private boolean isVersionSupported(String versionInHeader) {
	//Version is not specified by client. So its compatible
		if (versionInHeader == null) {
			return true;
		}
		/*
		 * Checking for compatibility is based only on major version Eg: if
		 * server version is 2.2.0 then client request for any version of 2.x.x
		 * is compatible and anything else is incompatible
		 */
		NumericServiceVersion versionPassed = NumericServiceVersion
				.valueOf(versionInHeader);
		if (versionPassed != null) {
			NumericServiceVersion version = NumericServiceVersion
					.valueOf(this.serviceVersion);
			return version.getMajorVersion() == versionPassed.getMajorVersion();
		}
		// By default, its incompatible.
		return false;
	}

	/**
	 * type names a context property holding a Boolean flag; the same key selects whether the
	 * request or response payload is logged.
	 */
	private void logPayloadIfOnErrorEnabled(MessageContext msgCtx, int errListSize, String type)
    {
		Object onErr = msgCtx.getProperty(type);
		if (null != onErr) {
			Object statusObj = null;
			statusObj = msgCtx.getProperty("org.mimevia.ginger.internal.logging.server.response.status");
			// A missing status counts as 500, so with the flag on and no recorded status the
			// payload is logged.
			int status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
			if (null != statusObj)
				status = (Integer) statusObj;
			if ((Boolean) onErr) {
				// Logs when any error was recorded or the status is 400 or above; e.g. status 404
				// with no errors logs, status 200 with one error also logs.
				if ((errListSize > 0 || HttpServletResponse.SC_BAD_REQUEST <= status)) {
					if ("org.mimevia.ginger.internal.logging.request.payload.isOnError".equals(type)) {
						logProvider.logEvent("URL", "RequestPayload", "0", (String) msgCtx.getProperty("org.mimevia.ginger.internal.logging.payload.request"));
					} else if ("org.mimevia.ginger.internal.logging.response.payload.isOnError".equals(type)) {
						logProvider.logEvent("URL", "ResponsePayload", "0", (String) msgCtx.getProperty("org.mimevia.ginger.internal.logging.payload.response"));
					}
				}
			}
		}
    }

    /**
     * A suppressed throwable is neither counted nor logged locally but still reaches the provider
     * when logging is enabled.
     */
    private void logRequestProcessingError(Throwable t, List<Throwable> errorList)
    {
    	if (!logProvider.suppressThrowable(t)) {
    		errorList.add(t);
    		LOGGER.log(LogLevel.ERROR, t);
    	}
		if (logEnabled) {
			logProvider.logThrowable(LogProvider.ErrorLevel.EXCEPTION, t);
		}
    }
    
    /**
     * Status calls record no error list or metrics; a failure is logged and answered with 500
     * unless the response is already committed.
     */
    private void serveStatusCall(HttpServletRequest request, HttpServletResponse response, Servlet jaxrsServlet) throws IOException
    {
		try {
			jaxrsServlet.service(request, response);
		} 
		catch (Throwable t) 
		{
			LOGGER.log(LogLevel.ERROR, t);
			if (!response.isCommitted()) {
       			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, 
       					"Internal Server Error. " + t.getMessage());
       		}
		}
    }
    
    /**
     * Function for updating 'Metrics' after request is processed.
     */
    private void updateMetrics(MessageContext ctx, int httpStatus) {
    	
    	// Any throwable in metric updates is swallowed here so it cannot affect the request.
    	try
    	{
    		MetricContext metricContext = (MetricContext) ctx.getProperty("org.mimevia.ginger.internal.metrics.context");
    		// The metrics context is expected from earlier filters; without it nothing is
    		// recorded.
    		if (metricContext == null) {
    			LOGGER.log(LogLevel.WARN, "updateMetrics: metricContext is null");
    			return;
    		}

    		// When MCF is disabled neither the ten-minute nor the one-minute groups are touched.
    		if (!MetricUtil.isMCFEnabled())
    			return;
		
    		update10MinMetrics(ctx);
    		update1MinMetrics(ctx, httpStatus);
    	}catch (Throwable e) { 
    		//Ignore all exception in metrics 
    		LOGGER.log(LogLevel.WARN,"Error while updating Metrics through MCF2  ");
    		if(LOGGER.isLogEnabled(LogLevel.ERROR))
    			LOGGER.log(e);
    	}
    }
    /**
     * Update 10 Min metrics for MCF
	 * @param ctx
	 */
	private void update10MinMetrics(MessageContext ctx) 
	{
		// Each entry is a context property name; the group reads the value for that name from the
		// context itself.
		List<String> tenMinMetricList = new ArrayList<String>();
		tenMinMetricList.add("org.mimevia.ginger.time.resource");
		tenMinMetricList.add("org.mimevia.ginger.time.pipelinerequesttime");
		tenMinMetricList.add("org.mimevia.ginger.time.pipelineresponsetime");
		tenMinMetricList.add("org.mimevia.ginger.time.serialization");
		tenMinMetricList.add("org.mimevia.ginger.time.deserialization");
		boolean isOneMinMetric = false;
		boolean isSvcOnly = false;
		// The ten-minute group carries the Operation dimension and interval "600".
		GingerServerMetrics gingerSvc10MinMetrics = getServerMetricsBean(ctx, isOneMinMetric, isSvcOnly);
		for (String metric : tenMinMetricList) {
			gingerSvc10MinMetrics.updateMetric(ctx, metric);
		}
	}
	/**
	 * Update 1 Min metrics for MCF
	 * @param ctx
	 * @param httpStatus
	 */
	private void update1MinMetrics(MessageContext ctx, int httpStatus) 
	{
		// The one-minute group also carries the Operation dimension, with interval "60".
		boolean isOneMinMetric = true;
		boolean isSvcOnly = false;
		GingerServerMetrics gingerSvc1MinMetrics = getServerMetricsBean(ctx, isOneMinMetric, isSvcOnly);
		List<String> oneMinMetricList = new ArrayList<String>();
		oneMinMetricList.add("org.mimevia.ginger.time.response");
		
		for (String metric : oneMinMetricList) {
			gingerSvc1MinMetrics.updateMetric(ctx, metric);
		}
		
		// Error count rises for any status of 400 or above, while call count rises for every
		// request.
		if (httpStatus >= HttpServletResponse.SC_BAD_REQUEST) { // If >= 400 then increment the error count
			gingerSvc1MinMetrics.updateMetric("org.mimevia.ginger.errorcount", 1L);			
		}
		gingerSvc1MinMetrics.updateMetric("org.mimevia.ginger.callcount", 1L);   // Increment call count
		incrementHttpStatus(gingerSvc1MinMetrics, httpStatus);		
	}
	/**
	 * Returns 10 Min and 1 min Metric group
	 * @param messageContext
	 * @param isOneMinMetric
	 * @param isSvcOnly
	 * @return
	 */
    private GingerServerMetrics getServerMetricsBean(MessageContext messageContext, boolean isOneMinMetric, boolean isSvcOnly) {
		// Groups are looked up by domain, name and dimensions, so each distinct dimension set maps
		// to its own group.
		SortedMap<String, String> dimensions = getDimensions(messageContext, isOneMinMetric, isSvcOnly);
		
		GingerServerMetrics gingerSvcMetrics = null;
		gingerSvcMetrics = (GingerServerMetrics) GingerServerMetrics.getMetricGroup(
				"SERVICES",
				"GINGER_Server", dimensions);
		
		// Double-checked creation: the lookup is repeated under the lock before a new group is
		// built.
		if (gingerSvcMetrics == null) {
			try{ //without locking, concurrent callers could each create an instance
	     		 //of the MCF metric group and the same data would be reported more than once.
	     		 //So only one thread may create this instance.
				metricslock.lock();
				
				//Even after taking lock, its possibility that another thread which had taken same
				//lock earlier also has created instance and added to the MCF, so at least now it should be available.
				//Read it from MCF again
				
				gingerSvcMetrics = (GingerServerMetrics) GingerServerMetrics.getMetricGroup(
						"SERVICES",
						"GINGER_Server", dimensions);
				
				if (gingerSvcMetrics != null) { //another thread has done it
					return gingerSvcMetrics;
				}
				// Create the metric group and add it to a reporter
				
				if (isOneMinMetric)
					gingerSvcMetrics = new GingerServer1MinMetrics(dimensions);
				else
					gingerSvcMetrics = new GingerServer10MinMetrics(dimensions);
			
				// Each new group gets its own reporter built from the group's domain, and is
				// reported through it.
				HcCalHeartbeatReporter reporter = getReporter(gingerSvcMetrics);
				reporter.add(gingerSvcMetrics);
				
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException is treated as the group already being present and
				// answered with a fresh lookup.
				return (GingerServerMetrics) GingerServerMetrics.getMetricGroup(
						"SERVICES",
						"GINGER_Server", dimensions);
			} catch(Exception e){ // Don't throw any other exception to caller
				if(LOGGER.isLogEnabled(LogLevel.ERROR))
					LOGGER.log(e);
			
			} finally {
				metricslock.unlock();
			}
			// After another exception this returns what gingerSvcMetrics holds at that point,
			// which is null if construction itself threw.
			return gingerSvcMetrics;
		}
		
		return gingerSvcMetrics;
    }
    
    /*
     * Returns dimension which will be used for MCF reporting
     */
    private SortedMap<String, String> getDimensions(MessageContext ctx, boolean is1Min, boolean isSvcOnly) {
    	// The metrics context must be present; the caller checks that before any group is fetched.
    	MetricContext metricContext = (MetricContext) ctx.getProperty("org.mimevia.ginger.internal.metrics.context");
		// A TreeMap keeps keys sorted, e.g. {Operation=get, Service=orders, interval=60, pool=P},
		// since uppercase keys sort before lowercase ones.
		SortedMap<String, String> dimensions = new TreeMap<String, String>();
		if (!isSvcOnly)
			dimensions.put("Operation", metricContext.getOperationName());
		
		dimensions.put("pool", MetricUtil.getPoolName());
		dimensions.put("Service", metricContext.getResourceName());

		if (is1Min)
			dimensions.put("interval", "60");
		else
			dimensions.put("interval", "600");
		return dimensions;
    }
    /**
     * Update Http Status code wise metrics
     * @param gingerSvcMetrics
     * @param respStatus
     */
     private void incrementHttpStatus(GingerServerMetrics gingerSvcMetrics, int respStatus) {
    	 // Buckets: exactly 200 counts as 200; 400-499 as 4XX; 500-599 as 5XX; anything else, such
    	 // as 201 or 302, as XXX.
    	 try {
	    	 if (respStatus == HttpServletResponse.SC_OK) {
	    	 	gingerSvcMetrics.updateMetric("org.mimevia.ginger.httpstatus200", 1L); 
	    	 }else if ((respStatus > 399) && (respStatus < 500)){
	    		gingerSvcMetrics.updateMetric("org.mimevia.ginger.httpstatus4XX", 1L); 
	    	 }else if ((respStatus > 499) && (respStatus < 600)){
	    		gingerSvcMetrics.updateMetric("org.mimevia.ginger.httpstatus5XX", 1L); 
	    	 }else{
	    		gingerSvcMetrics.updateMetric("org.mimevia.ginger.httpstatusXXX", 1L); 
	    	 }
    	 } catch(Throwable th) {
    		 LOGGER.log(LogLevel.WARN,"Error while updating http status code metrics for status "+respStatus);
    	 }
     }
     
	/** Get Pool Name, if pool name is not available then
	 * pass "unknown" to metric
	 * @return pool name
	 */
	public static String getPoolName() {
		// Falls back to "unknown" when the pool name is null, empty or its lookup throws.
		String pool = "unknown";
		try	{
			pool = AppBuildConfig.getInstance().getCalPoolName();
			if (pool == null || pool.isEmpty())
				pool = "unknown";
		} catch(Throwable th) {
			pool = "unknown";
		}
		
		return pool;
	}
	
    private HcCalHeartbeatReporter getReporter(MetricGroup mgrp) {
        return new HcCalHeartbeatReporter(mgrp.getDomain());
    }
    
    @SuppressWarnings("unused")
	private String getConsumerId(MessageContext ctx)
    {
		// Returns "Missing" when the consumer-id header is absent or the lookup throws.
		String consumerId = null;
		try {
			HttpServletRequest req = (HttpServletRequest) ctx.getServletRequest();
			consumerId = req.getHeader("X-EBAY-CONSUMER-ID");
			if(consumerId == null)
				consumerId = "Missing";
		}catch(Exception e){
			consumerId = "Missing";
		}
		return consumerId;
    }
    
    /**
     * Function for updating 'Metrics' after request is processed.
     */
    @SuppressWarnings("unchecked")
	private void updateMetrics(MessageContext ctx, LogTransaction logTxn) {
		// Timings absent from the context stay 0, so the JAX-RS subtraction below treats them as
		// zero.
		Long serializationTime = 0L;
		Long deserializationTime = 0L;
		Long resourceTime = 0L;
		Long jaxrsTime = 0L;
		
		MetricContext metricContext = (MetricContext) ctx.getProperty("org.mimevia.ginger.internal.metrics.context");
		// Without a metrics context no operation metric or log data is recorded.
		if (metricContext == null) {
			LOGGER.log(LogLevel.WARN, "updateMetrics: metricContext is null");
			return;
		}
		// Security time is recorded only when init enabled security and a filter stored the
		// timing.
		if (secure && (ctx.getProperty("org.mimevia.ginger.time.security") != null)) {
			long securityTime = (Long) ctx.getProperty("org.mimevia.ginger.time.security");
			MetricCollectionHelper.updateTimeMetric(
					MetricDefs.OP_TIME_GINGER_SECURITY, metricContext, securityTime, false);
			if (logEnabled)
				logTxn.addData("Security", String.valueOf(securityTime));
		}
		if (ctx.getProperty("org.mimevia.ginger.time.serialization") != null) {
			serializationTime = (Long) ctx.getProperty("org.mimevia.ginger.time.serialization");				
			MetricCollectionHelper.updateTimeMetric(
					MetricDefs.OP_TIME_SERIALIZATION, metricContext, serializationTime, false);
			if (logEnabled)
				logTxn.addData("Serialization", String.valueOf(serializationTime));					
		}					
		if (ctx.getProperty("org.mimevia.ginger.time.deserialization") != null) {
			deserializationTime = (Long) ctx.getProperty("org.mimevia.ginger.time.deserialization");				
			MetricCollectionHelper.updateTimeMetric(
					MetricDefs.OP_TIME_DESERIALIZATION, metricContext, deserializationTime, false);
			if (logEnabled)
				logTxn.addData("Deserialization", String.valueOf(deserializationTime));					
		}					
		if (ctx.getProperty("org.mimevia.ginger.time.resource") != null) {
			resourceTime = (Long) ctx.getProperty("org.mimevia.ginger.time.resource");				
			MetricCollectionHelper.updateTimeMetric(
					MetricDefs.OP_TIME_RESOURCE, metricContext, resourceTime, false);
			if (logEnabled)
				logTxn.addData("Resource", String.valueOf(resourceTime));					
		}					
		// The error list property is set by processRequest before any pipeline runs; a missing
		// list would throw here.
		int errorCount = 
				((List<Throwable>) ctx.getProperty("org.mimevia.ginger.error.total")).size();
		// The error metric rises by one per request with errors, not by the number of errors.
		if (errorCount > 0) {
			MetricCollectionHelper.increaseCountMetric(
					MetricDefs.OP_ERR_TOTAL, metricContext, false);
			if (logEnabled)
				logTxn.addData("Error", String.valueOf(errorCount));					
		}
		
		if (ctx.getProperty("org.mimevia.ginger.time.response") != null) {
			long responseTime = (Long) ctx.getProperty("org.mimevia.ginger.time.response");
			MetricCollectionHelper.updateTimeMetric(
					MetricDefs.OP_TIME_TOTAL, metricContext, responseTime, false);
			if (logEnabled)
				logTxn.addData("Total", String.valueOf(responseTime));
		}
		
		if (ctx.getProperty("org.mimevia.ginger.time.jaxrscontainer") != null) {
			// Container time minus serialization, deserialization and resource time; e.g. 10 ms
			// container, 2 serialization, 1 deserialization and 5 resource leaves 2 ms.
			jaxrsTime = (Long) ctx.getProperty("org.mimevia.ginger.time.jaxrscontainer") - (serializationTime+deserializationTime + resourceTime);	
			MetricCollectionHelper.updateTimeMetric(
						MetricDefs.OP_TIME_JAXRS, metricContext, jaxrsTime, false);
				if (logEnabled)
					logTxn.addData("JAXRS", String.valueOf(jaxrsTime));					
		}
		if (ctx.getProperty("org.mimevia.ginger.time.gingershell") != null) {
					long gingerShellTime = (Long) ctx.getProperty("org.mimevia.ginger.time.gingershell");				
					MetricCollectionHelper.updateTimeMetric(
								MetricDefs.OP_TIME_GINGER_SHELL, metricContext, gingerShellTime, false);
						if (logEnabled)
							logTxn.addData("GingerShell", String.valueOf(gingerShellTime));					
		}
	}	

    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    public void destroy()
    {
        // NOOP
    }

    public void init(javax.servlet.ServletConfig servletConfig) throws ServletException
    {
        // The config must be a GingerServletConfig; any other ServletConfig fails the cast.
        rConfig = ((GingerServletShell.GingerServletConfig) servletConfig).getResourceConfigProxy();
        LogProvider logProviderOrig = rConfig.getLogProvider();
        Boolean loggingFilterDisabled = (Boolean) rConfig.getApplicationOptions().get("org.mimevia.ginger.internal.logging.disabled");
        // A missing provider or the logging-disabled option selects the null provider and leaves
        // logEnabled false.
        if (logProviderOrig == null || Boolean.TRUE.equals(loggingFilterDisabled)) {
        	logProvider = new NullLogProviderImpl();
        }
        else {
        	logProvider = logProviderOrig;
        	logEnabled = true;
        }
        
        // Accepts "true" or "false" in any case with surrounding spaces; any other non-empty value
        // is warned about and the current setting kept.
        String secureValue = servletConfig.getInitParameter("org.mimevia.ginger.config.security.enabled");
        if (secureValue != null && !secureValue.isEmpty()) {
        	if ("true".equalsIgnoreCase(secureValue.trim())) {
        		secure = Boolean.TRUE;
        	} else if ("false".equalsIgnoreCase(secureValue.trim())) {
        		secure = Boolean.FALSE;
        	} else {
        		if (LOGGER.isLogEnabled(LogLevel.WARN))
        			LOGGER.log(LogLevel.WARN,
        					"Ignoring unrecognized security setting '" + secureValue + "'");
        	}
        }
        
        // Runs after the security flag is parsed because initSecurityEnabledProperty copies secure
        // into the bean.
        initServletConfigBeanProperties(servletConfig);
        
        //Take ServiceVersion from init-param if present
        String version = servletConfig.getInitParameter("ServiceVersion");
        if (version != null && !version.isEmpty()) {
        	this.serviceVersion = version;
        }
        
        // A filter that cannot be built or initialized surfaces as a RuntimeException and is
        // rethrown as ServletException, failing init.
        try {
            responsePipeline = new ResponsePipeline<MessageContext, GingerResponseFilter>(getResponseFilters());
            requestPipeline = new RequestPipeline<MessageContext, GingerRequestFilter>(getRequestFilters());
        } catch (Exception e) {
            throw new ServletException("Pipelines initialization failed: " + e.getMessage(), e);
        }
    }

	/**
	 * @param servletConfig
	 */
	private void initServletConfigBeanProperties(
			final javax.servlet.ServletConfig servletConfig) {
		// Each step below fills a bean value only when it is not already set, persisted or
		// externally overridden.
		String servletName = servletConfig.getServletName();
		ServletConfigBean bean = ServletConfigBeanManager.getInstance().getBean(servletName);
        
        initPayloadLoggingProperties(bean);
        initPayloadLoggingSize(bean);
        initSSEProperties(bean);
        initLogInnerCALEventsProperty(bean);
        initCustomCalTransNameProperties(bean);
        initRateLimitingPolicy(bean);
        initSecurityEnabledProperty(bean);
	}

	/**
	 * @param bean 
	 * 
	 */
	private void initSecurityEnabledProperty(ServletConfigBean bean) {
		// only update if Admin local override is not available and 
		// ec is not yet overridden.
		if (!bean.isSecurityEnabledOverriddenByExtConfig() && 
				!bean.isSecurityEnabledPropertyPersisted())
			bean.setSecurityEnabled(this.secure);
	}

	/**
	 * @param bean
	 */
	private void initRateLimitingPolicy(ServletConfigBean bean) {
		// Only applied when the setting has neither been persisted nor overridden by external
		// configuration.
		if (!bean.isRateLimitingEnabledPropertyPersisted() && 
				!bean.isRateLimitingOverriddenByExtCfg()) {
			
			final int POLICY_TYPE_RATE_LIMITING = ApplicationOptions.SECURITY_FILTER_POLICY_TYPE_RL;
			
			int disabledPoliciesValue = POLICY_TYPE_RATE_LIMITING;
			// When present, the option must be an Integer bit mask; it is OR-ed into the
			// disabled-policy mask.
			Object userSpecifiedDisabledPolicies = rConfig.getApplicationOptions().get("org.mimevia.ginger.internal.security.disabled.policytypes");
			if (userSpecifiedDisabledPolicies != null) {
				disabledPoliciesValue |= (Integer)userSpecifiedDisabledPolicies;
				
			}
			bean.setRateLimitingEnabled((POLICY_TYPE_RATE_LIMITING & disabledPoliciesValue)!=POLICY_TYPE_RATE_LIMITING);
			
		}
	}

	/**
	 * @param bean
	 */
	private void initPayloadLoggingSize(ServletConfigBean bean) {
		// For each of request and response, the bean value is filled only while it is null or -1.
		String[] payloadMaxSizeTypes = {"org.mimevia.ginger.internal.logging.request.payload.maxsize","org.mimevia.ginger.internal.logging.response.payload.maxsize"};
        for (String type: payloadMaxSizeTypes)
        {
        	// The option is read through toString, so an Integer or a numeric String both parse.
        	Object payloadMaxSize = rConfig.getApplicationOptions().get(type);
        	if (type.equals("org.mimevia.ginger.internal.logging.request.payload.maxsize")) {
        		if ((bean.getRequestPayloadMaxSize() == null) || bean.getRequestPayloadMaxSize().equals(-1)) {//  -1  if set by user anywhere 
        				//and is not -1 then it's already persisted and hence shoudn't be overridden
	        		if (null!=payloadMaxSize){
	        			try {
		        			// Negative values become positive, e.g. "-500" becomes 500; a
		        			// non-integer falls back to the default with a warning.
		        			int intValue =Integer.parseInt(payloadMaxSize.toString());
		        			bean.setRequestPayloadMaxSize(Math.abs(intValue));
	        			} catch(NumberFormatException nFE) {
		        			if (LOGGER.isLogEnabled(LogLevel.WARN))
	        					LOGGER.log(LogLevel.WARN,
	        					"Ignoring Payload Max Size setting as it not an integer : " + nFE);
		        			bean.setRequestPayloadMaxSize(ApplicationOptions.DEFAULT_REQUEST_PAYLOAD_SIZE);
	        			}
	        		} else {
	        			bean.setRequestPayloadMaxSize(ApplicationOptions.DEFAULT_REQUEST_PAYLOAD_SIZE);
	        		}
        		}
        	}
        	else if (type.equals("org.mimevia.ginger.internal.logging.response.payload.maxsize")) {
        		if (bean.getResponsePayloadMaxSize() == null || bean.getResponsePayloadMaxSize().equals(-1)) {
	        		if (null!=payloadMaxSize){
	        			try {
		            		int intValue =Integer.parseInt(payloadMaxSize.toString());
		        			bean.setResponsePayloadMaxSize(Math.abs(intValue));
	        			} catch(NumberFormatException nFE) {
		        			if (LOGGER.isLogEnabled(LogLevel.WARN))
	        					LOGGER.log(LogLevel.WARN,
	        					"Ignoring Payload Max Size setting as it not an integer : " + nFE);
		        			bean.setResponsePayloadMaxSize(ApplicationOptions.DEFAULT_RESPONSE_PAYLOAD_SIZE);
	        			}
	        		} else {
	        			bean.setResponsePayloadMaxSize(ApplicationOptions.DEFAULT_RESPONSE_PAYLOAD_SIZE);
	        		}
        		}
        			
        	}
        }
	}

	/**
	 * @param bean
	 */
	private void initSSEProperties(ServletConfigBean bean) {
		String type = "org.mimevia.ginger.internal.sse.event.timeout";
     	// The option, when present, must be an Integer or the cast throws.
     	Integer sseProperty =(Integer)rConfig.getApplicationOptions().get(type);
         if (type.equals("org.mimevia.ginger.internal.sse.event.timeout")){
          		// Filled only while the bean value is null or -1; 1000 is used when the option is
          		// absent.
          		if ((bean.getSSEEventTimeout() == null) || bean.getSSEEventTimeout().equals(-1)) {//  -1  if set by user anywhere 
          				//and is not -1 then it's already persisted and hence shoudn't be overridden
  	        		if (null!=sseProperty){
  	        			bean.setSSEEventTimeout(sseProperty);
  	        		}else {
  	        			//Default value if option is not available
  	        			bean.setSSEEventTimeout(1000);
  	        		}
          		}
         }
	}

	/**
	 * @param bean
	 */
	private void initCustomCalTransNameProperties(ServletConfigBean bean) {
		// The option, when present, must be a CustomCalTransNameSetting.
		CustomCalTransNameSetting customCalTransNameStatus = (CustomCalTransNameSetting) rConfig.getApplicationOptions().get("org.mimevia.ginger.internal.logging.customCalTransName.setting");
        // Only an unset or empty bean value is filled; ON and OFF are copied, an absent option
        // gives the default, and any other setting leaves the bean unchanged.
        if (((bean.getCustomCalTransNameSetting() == null)) || 
        		"".equals(bean.getCustomCalTransNameSetting())) {
        	if (null!=customCalTransNameStatus){
   			 if (CustomCalTransNameSetting.ON == customCalTransNameStatus){
   				bean.setCustomCalTransNameSetting(CustomCalTransNameSetting.ON.toString());
	        	}
   			 else if (CustomCalTransNameSetting.OFF == customCalTransNameStatus) {
   				bean.setCustomCalTransNameSetting(CustomCalTransNameSetting.OFF.toString());
 	        	}
  	        	}
   			 else {
   				bean.setCustomCalTransNameSetting(ApplicationOptions.DEFAULT_CUSTOM_CAL_TRANS_NAME_SETTING.toString());
   			 }
   			   			 	
        }
	}

	/**
	 * @param bean
	 */
	private void initPayloadLoggingProperties(ServletConfigBean bean) {
		// Each option, when present, must be a PayloadLoggerSetting.
		String[] payloadSettingTypes = {"org.mimevia.ginger.internal.logging.request.payload.setting","org.mimevia.ginger.internal.logging.response.payload.setting"}; 
        for (String type: payloadSettingTypes)
        {
        	PayloadLoggerSetting payloadLoggingStatus = (PayloadLoggerSetting) rConfig.getApplicationOptions().get(type);
        	if (type.equals("org.mimevia.ginger.internal.logging.request.payload.setting")) {
        		// Only an unset or empty bean value is filled: ON and OFF are copied, any other
        		// setting becomes ERROR_ONLY, and an absent option uses the default constant.
        		if ((bean.getRequestPayloadLoggingSetting() == null) || "".equals(bean.getRequestPayloadLoggingSetting())) {
	        		if (null!=payloadLoggingStatus){
	        			 if (PayloadLoggerSetting.ON == payloadLoggingStatus){
	      					bean.setRequestPayloadLoggingSetting(PayloadLoggerSetting.ON.toString());
	  	        		}
	         			 else if (PayloadLoggerSetting.OFF == payloadLoggingStatus) {
	  	         			bean.setRequestPayloadLoggingSetting(PayloadLoggerSetting.OFF.toString());
	        		}
	         			 else {
	    		         			bean.setRequestPayloadLoggingSetting(PayloadLoggerSetting.ERROR_ONLY.toString());
	    		        		 }
	    	        		}
	         			 else{
	         				bean.setRequestPayloadLoggingSetting(ApplicationOptions.DEFAULT_REQUEST_PAYLOAD_SETTING.toString());
	         			 }
        	   			 	
	        	        }
        	} 
        	else if (type.equals("org.mimevia.ginger.internal.logging.response.payload.setting")) {
        		// Same rules as for the request setting, written to the response setting.
        		if ((bean.getResponsePayloadLoggingSetting() == null) || "".equals(bean.getResponsePayloadLoggingSetting())) {
	        		if (null!=payloadLoggingStatus){
	        			 if (PayloadLoggerSetting.ON == payloadLoggingStatus){
	      					bean.setResponsePayloadLoggingSetting(PayloadLoggerSetting.ON.toString());
	  	        		}
	         			 else if (PayloadLoggerSetting.OFF == payloadLoggingStatus) {
	  	         			bean.setResponsePayloadLoggingSetting(PayloadLoggerSetting.OFF.toString());
	        		}
	         			 else {
	    		         			bean.setResponsePayloadLoggingSetting(PayloadLoggerSetting.ERROR_ONLY.toString());
	    		        		 }
	    	        		}
	         			 else{
	         				bean.setResponsePayloadLoggingSetting(ApplicationOptions.DEFAULT_REQUEST_PAYLOAD_SETTING.toString());
	         			 }
        	   			 	
      	        }
        			
        	}
        }
	}

	/**
	 * @param bean
	 */
	private void initLogInnerCALEventsProperty(ServletConfigBean bean) {
		// The option, when present, must be a LogInnerCALEventsSetting; processRequest reads the
		// resulting bean string on each request.
		LogInnerCALEventsSetting logInnerCALEventsStatus = (LogInnerCALEventsSetting) rConfig.getApplicationOptions().get("org.mimevia.ginger.internal.loginnercal.enabled");
        // Only an unset or empty bean value is filled: ON and OFF are copied, an absent option
        // gives OFF, and any other setting leaves the bean unchanged.
        if (((bean.getLogInnerCALUrlEvents() == null)) || 
        		"".equals(bean.getLogInnerCALUrlEvents()) ){
        	if (null!=logInnerCALEventsStatus){
   			 if (LogInnerCALEventsSetting.ON == logInnerCALEventsStatus){
   				bean.setLogInnerCALUrlEvents(LogInnerCALEventsSetting.ON.toString());
	        	}
   			 else if (LogInnerCALEventsSetting.OFF == logInnerCALEventsStatus) {
   				bean.setLogInnerCALUrlEvents(LogInnerCALEventsSetting.OFF.toString());
 	        	}
  	        	}
   			 else {
   				bean.setLogInnerCALUrlEvents(LogInnerCALEventsSetting.OFF.toString());
   			 }
   			   			 	
        }
	}

    /**
     * Null until init has built the pipelines.
     */
    public AbstractPipeline<MessageContext, GingerRequestFilter> getRequestPipeline() {
		return requestPipeline;
	}

    /**
     * Null until init has built the pipelines.
     */
    public AbstractPipeline<MessageContext, GingerResponseFilter> getResponsePipeline() {
		return responsePipeline;
	}

	private List<GingerRequestFilter> getRequestFilters()
    {
        // Final order: application filters marked to run before system filters (in registration
        // order), then system filters, then the other application filters; e.g. system [S1, S2]
        // and application [A(before), B, C(before)] give [A, C, S1, S2, B].
        List<GingerRequestFilter> filters = new ArrayList<GingerRequestFilter>();
        List<FilterDescriptor<? extends GingerFilter>> beforeSystemfilterList = new ArrayList<FilterDescriptor<? extends GingerFilter>>();
        // A copy, so appending application filters leaves the descriptor's own list unchanged.
        List<FilterDescriptor<? extends GingerFilter>> systemFilterDescs = new ArrayList<FilterDescriptor<? extends GingerFilter>>(gsd.getRequestPipelineFilterList());
        List<? extends FilterDescriptor<? extends GingerRequestFilter>> appfilterDescs = rConfig.getApplicationRequestFilters();
        if ((appfilterDescs != null) && (appfilterDescs.size() > 0)){
        	for (FilterDescriptor<? extends GingerFilter> filter : appfilterDescs) {
        		// Boolean.valueOf accepts only "true" in any case; any other value places the
        		// filter after the system filters.
        		if (filter.getOptions() != null &&  filter.getOptions().get("org.mimevia.ginger.filter.before.sys.filters") !=null 
        				&&  Boolean.valueOf(filter.getOptions().get("org.mimevia.ginger.filter.before.sys.filters")))
        			beforeSystemfilterList.add(filter);
        		else
        			systemFilterDescs.add(filter);
        	}
        	//Order of registered application filter with option BEFORE_SYSTEM : true will be retained in filter list;
        	if (beforeSystemfilterList.size()>0)
        		systemFilterDescs.addAll(0, beforeSystemfilterList);
        }

        for (FilterDescriptor<? extends GingerFilter> f : systemFilterDescs) {
            try {
            	// Each filter is built by reflection, so its class needs an accessible no-argument
            	// constructor; init runs before it joins the list.
            	GingerRequestFilter filter = (GingerRequestFilter)f.getFilterClass().newInstance();
            	filter.init();
                filters.add(filter);
            }
            catch (Exception e) {
            	if (logEnabled) {
            		logProvider.logThrowable(LogProvider.ErrorLevel.EXCEPTION, e);
            	}
            	if (!logProvider.suppressThrowable(e)) {
            		LOGGER.log(LogLevel.FATAL, e);
            	}
                // One failing filter aborts the whole pipeline build.
                throw new RuntimeException(e);
            }
        }
        // The returned list cannot be modified by the pipeline or callers.
        return Collections.unmodifiableList(filters);
    }

    private List<GingerResponseFilter> getResponseFilters()
    {
        // Uses the same ordering and failure rules as getRequestFilters, with the response filter
        // lists.
        List<GingerResponseFilter> filters = new ArrayList<GingerResponseFilter>();
        List<FilterDescriptor<? extends GingerFilter>> beforeSystemfilterList = new ArrayList<FilterDescriptor<? extends GingerFilter>>();

        List<FilterDescriptor<? extends GingerFilter>> systemFilterDescs = new ArrayList<FilterDescriptor<? extends GingerFilter>>(gsd.getResponsePipelineFilterList());
        List<? extends FilterDescriptor<? extends GingerResponseFilter>> appfilterDescs = rConfig.getApplicationResponseFilters();
        if ((appfilterDescs != null) && (appfilterDescs.size() > 0)){
        	for (FilterDescriptor<? extends GingerFilter> filter : appfilterDescs) {
        		if (filter.getOptions() != null &&  filter.getOptions().get("org.mimevia.ginger.filter.before.sys.filters") !=null 
        				&&  Boolean.valueOf(filter.getOptions().get("org.mimevia.ginger.filter.before.sys.filters")))
        			beforeSystemfilterList.add(filter);
        		else
        			systemFilterDescs.add(filter);
        	}
        	//Order of registered application filter with option BEFORE_SYSTEM : true will be retained in filter list;
        	if (beforeSystemfilterList.size()>0)
        		systemFilterDescs.addAll(0, beforeSystemfilterList);
        }

        // Each filter is built by reflection and initialized before it joins the list; any failure
        // aborts the build.
        for (FilterDescriptor<? extends GingerFilter> f : systemFilterDescs) {
            try {
            	GingerResponseFilter filter = (GingerResponseFilter) f.getFilterClass().newInstance();
                filter.init();
                filters.add(filter);
            } catch (Exception e) {
            	if (logEnabled) {
            		logProvider.logThrowable(LogProvider.ErrorLevel.EXCEPTION, e);
            	}
            	if (!logProvider.suppressThrowable(e)) {
            		LOGGER.log(LogLevel.FATAL, e);
	            }
                throw new RuntimeException(e);
            }
        }
        // The returned list cannot be modified by the pipeline or callers.
        return Collections.unmodifiableList(filters);
    }
    
    private void logPayloadMetadata(HttpServletRequest request) {

		StringBuilder metadata = new StringBuilder();
		// The event text is "ClientIP=<ip>", then "&<forwarded-for>" and "&<client pool>" for each
		// non-blank header, with no key names on the last two.
		metadata.append("ClientIP=" + IPUtils.getClientIP(request));
		
		String forwardedFor = request.getHeader("X-FORWARDED-FOR");
		if (StringUtils.isNotBlank(forwardedFor)) {
			metadata.append('&').append(forwardedFor);
		}
		
		String clientPoolName = request.getHeader("CLIENT-POOL-NAME");
		if (StringUtils.isNotBlank(clientPoolName)) {
			metadata.append('&').append(clientPoolName);
		}

		logProvider.logEvent("URL", "ClientInfo", "0",
				metadata.toString());

		// Inner events cover the URI with its query string, every request header and the
		// consumer-id header.
		if (logInnerCALEvents) {
			// Log Request (all)
			StringBuilder sb = new StringBuilder(request.getRequestURI());
			String queryParams = request.getQueryString();
			if (queryParams != null) {
				sb.append("?").append(queryParams);
			}
			logProvider.logEvent("URL", "Request", "0", sb.toString());

			// Log Request Headers (all, Authorization masked)
			StringBuilder headers = new StringBuilder();
			// Headers are joined as name=value&, leaving a trailing "&"; the Authorization value
			// is replaced by "****".
			for (Enumeration<?> headerNames = request.getHeaderNames(); headerNames
					.hasMoreElements();) {
				String headerName = (String) headerNames.nextElement();
				headers.append(headerName).append("=");
				if ("Authorization".equalsIgnoreCase(headerName)) {
					headers.append("****");
				} else {
					headers.append(request.getHeader(headerName));
				}
				headers.append("&");
			}
			logProvider.logEvent("URL", "RequestHeaders", "0",
					headers.toString());

			// The Usecase event is logged only when the consumer-id header is present.
			String usecase = request.getHeader("X-EBAY-CONSUMER-ID");
			if (usecase != null)
				logProvider.logEvent("URL", "Usecase", "0",
						usecase);
		}
    }
}
