package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import com.ebay.kernel.calwrapper.CalTransactionHelper;
import com.ebay.kernel.context.AppBuildConfig;
import com.ebay.raptor.metadata.runtime.MetadataCoreRegistry;
import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.api.model.AbstractResource;
import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.server.impl.application.WebApplicationContext;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

import javax.ws.rs.Path;

import org.mimevia.ginger.core.CallTraceContext;
import org.mimevia.ginger.core.CommonMessageContext;
import org.mimevia.ginger.core.constants.CustomCalTransNameSetting;
import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.server.internal.config.dynamicbean.ServletConfigBeanManager;
import org.mimevia.ginger.server.internal.container.ResourceConfigProxy;

/**
 * Wraps a Jersey RequestDispatcher. Before delegating, it logs a CAL event for the matched
 * resource method and may rename the top CAL transaction.
 */
public class DefaultDispatcherDecorator
    implements RequestDispatcher {

    protected static final String COS_CAL_EVENT_NAME = "COS.SvcProvider.Meta";
    protected RequestDispatcher dispatcher;
    
    public DefaultDispatcherDecorator(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
    
    @Override
    public void dispatch(Object resource, HttpContext context) {
        // Only a WebApplicationContext exposes the matched resource and method. Any other context
        // is dispatched unchanged, with no logging.
        if (context instanceof WebApplicationContext) {
            WebApplicationContext webAppContext = (WebApplicationContext) context;
            CommonMessageContext commonMsgCtx = CallTraceContext.get().peek();
            // With no message context on the call trace, logging is skipped but the request is
            // still dispatched.
            if (commonMsgCtx != null) {
            	// These property keys must match the ones used when the message context was
            	// filled.
            	ResourceConfigProxy rcp = ((ResourceConfigProxy) commonMsgCtx.getProperty("org.mimevia.ginger.internal.resource.config.instance"));
                LogProvider logProvider = rcp.getLogProvider();
                String servletName = (String) commonMsgCtx.getProperty("org.mimevia.ginger.servlet.name");
                processCALLog(webAppContext, logProvider, servletName);
            }
            // Logging and renaming finish before the resource method runs. A failure in them stops
            // the dispatch.
            dispatcher.dispatch(resource, webAppContext);
        } else {
        	dispatcher.dispatch(resource, context);
        }
    }
    
    /**
     * Involved tasks: log CAL info for the corresponding message and advanced CAL task settings.
     * Implements methods in this class could overriding those tasks. For example,
     * one could generate fine-grained CAL info with the resource/method info or define the 
     * custom CAL task names.
     * @param webAppContext - the generated JAXRS webapp context could be used to get back
     * matched resource/method info as well as the params and message body.
     * @param logProvider - Used to log the CAL info.
     * @param servletName - used to extract servlet configurations via configuration bean. 
     * For example, the customCalTranNameSetting in the servlet config.
     */
    protected void processCALLog(WebApplicationContext webAppContext,
                                 LogProvider logProvider,
                                 String servletName) {
        AbstractResourceMethod matchedMethod = webAppContext.getMatchedMethod();
        String httpMethod = webAppContext.getRequest().getMethod();
        String javaClassName = matchedMethod.getResource().getResourceClass().getSimpleName();
        String javaMethodName = matchedMethod.getMethod().getName();
        // apiName is null, so the event data has no ApiName field. isPublished is always false on
        // this path.
        logCosCalEvent(logProvider, null, javaClassName, javaMethodName, false);
                         
        AbstractResource resource = matchedMethod.getResource();
        String resourceName = "";
        // Prefers the path of the matched resource class. Otherwise it joins the @Path values of
        // all matched resources, each followed by a dot, e.g. "a" and "b" give "a.b.".
        if (resource != null && resource.getPath() != null) {
            resourceName = resource.getPath().getValue();
        } else {
            for (Object o : webAppContext.getMatchedResources()) {
                Path resourcePath = o.getClass().getAnnotation(Path.class);
                resourceName += (resourcePath != null ? resourcePath.value() + "." : "");
            }
        }
        Path methodPath = matchedMethod.getAnnotation(Path.class);
        // A method without @Path adds an empty segment. generateCALTransactionName collapses the
        // extra dots this leaves.
        String methodName = (methodPath != null ? methodPath.value() : "");
                  
        processCALTransactionName(servletName, resourceName, methodName, httpMethod, webAppContext);
    }
    
    /**
     * The default implementation of processing CAL transaction name is to concatenate 
     * the information of resource path, method path and http method of the designated resource.
     * The concatenated string will be set as CAL transaction name if and only if the CAL transaction name 
     * setting to it in the servlet configuration file is switched ON.
     * A calName given through the ResourceOperation annotation on the matched method takes precedence.
     * Concrete implemented methods could overriding the following methods to generate CAL transaction name.
     * The params excepting servletName and matchedMethod are generated and provide for user's convenience.
     * @param servletName - used to extract servlet configurations via configuration bean. 
     * For example, the customCalTranNameSetting in the servlet config.
     * @param resourceName - the resource path
     * @param methodName - the method path
     * @param httpMethod - the http method
     * @param webAppContext - the generated JAXRS webapp context could be used to get back
     * matched resource/method info as well as the params and message body.
     */
    protected void processCALTransactionName(String servletName,
                                             String resourceName,
                                             String methodName,
                                             String httpMethod,
                                             WebApplicationContext webAppContext) {
        // A null servletName skips renaming. The configured setting must exactly match a
        // CustomCalTransNameSetting constant name, or valueOf throws IllegalArgumentException.
        if (servletName != null &&
            CustomCalTransNameSetting.valueOf(ServletConfigBeanManager.getInstance().getBean(servletName).getCustomCalTransNameSetting()) == CustomCalTransNameSetting.ON) {
            ResourceOperation ro = webAppContext.getMatchedMethod().getAnnotation(ResourceOperation.class);
            
            String calName;
            // A non-empty calName on the method wins. The empty default means no override.
            if (ro!=null && !ro.calName().isEmpty()){
                calName =ro.calName();
            } else {
                calName = generateCALTransactionName(resourceName, methodName, httpMethod);
            }
             
            // Both the override and the generated name get the "Ginger." prefix, e.g.
            // "Ginger.version.GET".
            CalTransactionHelper.getTopTransaction().setName("Ginger." + calName);
        }
    }
    
    /**
     * Generates a string that will include the api name, resource name, method name,
     * app name, manifestID and publishing status. Once created, the string 
     * is logged along with the COS.SvcProvider.Meta event name.
     * @param logProvider - the underlying cal logger
     * @param apiName - the name of the web service, the format is "[resource-name]/[method-name]"
     * If apiName is null, then don't include ApiName field in the cal url data
     * @param resourceName - The class name of the designated resource
     * @param methodName - The java method name of the designated resource
     * @param isPublished - The boolean of service status
     */
    protected void logCosCalEvent(LogProvider logProvider, String apiName, String resourceName, String methodName, boolean isPublished) {
        // With no log provider, no event is written.
        if(logProvider != null) {
            //appName & manifestId for COS metrics
            String data = (apiName != null ? "ApiName="+apiName+"&" : "") +
                    "ResourceName="+resourceName+
                    "&MethodName="+methodName+
                    "&AppName="+MetadataCoreRegistry.getInstance().getAppName()+
                    "&ManifestId="+AppBuildConfig.getInstance().getLabel()+
                    "&isPublished="+Boolean.toString(isPublished);
            logProvider.logEvent("URL", COS_CAL_EVENT_NAME, "0", data);
        }
    }
    
    /**
     * The default implementation of CAL transaction name is consisted of
     * the following: resourcePath "." methodPath "." httpMethod
     * @param resourcePath - the resource path
     * @param methodPath - the method path
     * @param httpMethod - the http method
     * @return the generated CAL transaction name will be cleaned up regular expression.
     */
    protected String generateCALTransactionName(String resourcePath, String methodPath, String httpMethod) {
        // Example: "/version", "" and "GET" give "/version..GET". Slashes become dots, giving
        // ".version..GET". Leading dots are stripped, giving "version..GET". Dot runs collapse,
        // giving "version.GET".
        String calTransactionName = resourcePath + "." + methodPath + "." + httpMethod;
        // Only leading dots are stripped. A trailing dot would survive, but the HTTP method is
        // always last.
        return calTransactionName.replace("/", ".").replaceAll("^\\.*", "").replaceAll("\\.+", ".");
    }
}
