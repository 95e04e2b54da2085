/*
 * Serves as both a servlet and a filter that wrap a Jersey ServletContainer. On servlet init, the
 * config is wrapped in GingerServletConfig, which rewrites selected Jersey init parameters to add
 * built-in packages, filters and defaults. A per-servlet config bean is then registered, and the
 * message processor and the container are initialized, in that order. HTTP requests pass through
 * MessageProcessor, which receives the container to dispatch to, while non-HTTP requests go
 * straight to the container. The filter entry points delegate directly to the container, with
 * neither the wrapped config nor the processor.
 */
package org.mimevia.ginger.server.container;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;
import com.sun.jersey.api.core.PackagesResourceConfig;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mimevia.ginger.common.ResourceConfig;
import org.mimevia.ginger.common.constants.GingerJerseyFilterClass;
import org.mimevia.ginger.common.impl.internal.utils.MCFConfigBean;
import org.mimevia.ginger.server.internal.config.dynamicbean.ServletConfigBean;
import org.mimevia.ginger.server.internal.config.dynamicbean.ServletConfigBeanManager;
import org.mimevia.ginger.server.internal.container.MessageProcessor;
import org.mimevia.ginger.server.internal.container.ResourceConfigProxy;
import org.mimevia.ginger.server.internal.container.jersey.JerseyHateoasPackagesResourceConfig;
import org.mimevia.ginger.server.internal.container.jersey.JerseyServlet;
import org.mimevia.ginger.server.internal.container.jersey.provider.logic.COSThreeZeroMetaDataFileUtil;
import org.mimevia.service.core.utils.Preconditions;
import org.mimevia.service.core.utils.StringUtils;

public class GingerServletShell implements Filter, Servlet {    
    private static final  Logger LOGGER  = Logger.getInstance(GingerServletShell.class.getName());
            
    /**
     * Shared across all shell instances; beans are keyed by servlet name.
     */
    protected static final ServletConfigBeanManager BEAN_MANAGER = ServletConfigBeanManager.getInstance();
        
    /**
     * Target of every servlet and filter call, either directly or through the message processor.
     */
    protected ServletContainer jaxrsServlet;
    /**
     * Created with the shell, initialized in doInit and destroyed before the container.
     */
    protected MessageProcessor gpr;

    /**
     * Lets subclasses supply their own container, while a fresh MessageProcessor is always
     * created.
     */
    protected GingerServletShell(ServletContainer servlet) {
        this.gpr = new MessageProcessor();
        jaxrsServlet = servlet;
    }
    
    public GingerServletShell() {
        this(new JerseyServlet());
    }

    @Override
    public void destroy() {
        gpr.destroy();
        jaxrsServlet.destroy();
    }

    @Override
    public ServletConfig getServletConfig() {
        return jaxrsServlet.getServletConfig();
    }

    @Override
    public String getServletInfo() {
        return jaxrsServlet.getServletInfo();
    }
    
    @Override
    public void init(ServletConfig servletConfig) throws ServletException {
        // Jersey reads its init parameters through this wrapper; its constructor throws
        // RuntimeException if the resource config class cannot be loaded, which aborts init.
        doInit(new GingerServletConfig(servletConfig));
    }

    /**
     * The config bean is registered before the processor and container start;
     * MCFConfigBean.getInstance() is called only for its effect, since its result is discarded.
     */
    protected void doInit(ServletConfig sconfig) throws ServletException {
        createServletConfigBean(sconfig);
        gpr.init(sconfig);
        jaxrsServlet.init(sconfig);
        MCFConfigBean.getInstance();
        // Calling this here will read the file and populate the cache
        COSThreeZeroMetaDataFileUtil.INSTANCE.init();
    }

    /**
     * A failure to build the bean is logged and swallowed, so init goes on without a bean. When
     * addBean returns an earlier bean for the same name, only a warning is logged.
     */
    protected void createServletConfigBean(ServletConfig servletConfig) {
        String servletName = servletConfig.getServletName();
        ServletConfigBean servletBean = null;
        try {
            servletBean = new ServletConfigBean(servletName);
        } catch (Throwable thr) {
            if (LOGGER.isLogEnabled(LogLevel.ERROR)) {
                LOGGER.log(LogLevel.ERROR, "Could not create Config Bean for servlet "+servletName, thr);
            }
        }
        if (servletBean != null) {
            ServletConfigBean oldBean = BEAN_MANAGER.addBean(servletName, servletBean);
            if (oldBean != null) {
                if (LOGGER.isLogEnabled(LogLevel.WARN)) {
                    LOGGER.log(LogLevel.WARN, "Another bean already exists for servlet "+servletName);
                }
            }
        }
    }

    @Override
    public void service(ServletRequest request, ServletResponse response) throws ServletException,
            IOException {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.log(LogLevel.INFO, "Entering Ginger Servlet Shell.");
        }
        // The response is cast to HttpServletResponse on the assumption that it is HTTP whenever
        // the request is.
        if (request instanceof HttpServletRequest) {
            gpr.processRequest((HttpServletRequest) request, (HttpServletResponse) response, jaxrsServlet);
        } else {
            jaxrsServlet.service(request, response);
        }
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        // This path skips MessageProcessor entirely.
        jaxrsServlet.doFilter(request, response, chain);
    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        // The filter config is passed unwrapped, so none of the init-parameter rewriting applies
        // to filter use.
        jaxrsServlet.init(filterConfig);
    }

    /**
     * Wrapper around ServletConfig so we can pull in our custom providers
     */
    public static class GingerServletConfig implements ServletConfig {
        protected ServletConfig config;
        /**
         * Built in the constructor from the configured ResourceConfig and read in getInitParameter
         * to check for application options.
         */
        protected ResourceConfigProxy rConfig;

        /**
         * Returns the same object as getResourceConfigProxy, typed as the ResourceConfig
         * interface.
         */
        public ResourceConfig getrConfig() {
            return rConfig;
        }
        public ResourceConfigProxy getResourceConfigProxy() {
            return rConfig;
        }
        /**
         * A null config fails the precondition check. A blank init parameter falls back to the
         * default class, which is loaded through the context class loader and created with its
         * no-argument constructor. Any failure is logged and rethrown unchecked.
         */
        public GingerServletConfig(ServletConfig servletConfig) {
            Preconditions.checkNotNull(servletConfig);
            this.config = servletConfig;
            String resourceConfigClass = config.getInitParameter("org.mimevia.ginger.config.resource.config.class");
            if (StringUtils.isBlank(resourceConfigClass)) {
                // use default
                resourceConfigClass = "org.mimevia.ginger.common.DefaultResourceConfig";
            }
            

            try {
            	// Need to use current context classloader
             	ResourceConfig origResourceConfig = (ResourceConfig) Thread.currentThread().getContextClassLoader().loadClass(resourceConfigClass).newInstance();
                rConfig = new ResourceConfigProxy(origResourceConfig);
            } catch (Exception e) {                
                LOGGER.log(LogLevel.INFO, "Loading resource config class " + resourceConfigClass + " failed with " + e);
                throw new RuntimeException(e);
            }
        }
        @Override
        public String getInitParameter(String initParam) {
            final String Jersey_Provider_Package = "org.mimevia.ginger.server.internal.container.jersey.provider";
            final String Provider_Package  = "org.mimevia.ginger.server.internal.container.provider";
            
            // Values are trimmed; parameters not matched below are returned unchanged, including
            // null.
            String pval = config.getInitParameter(initParam);
            if (pval != null) {
                pval = pval.trim();
            }
            if ("com.sun.jersey.config.property.resourceConfigClass".equals(initParam)
                    && isPackagesResourceConfigured(pval)) {
                // Swaps in the HATEOAS-aware packages config only when
                // isPackagesResourceConfigured accepts the value.
                pval = JerseyHateoasPackagesResourceConfig.class.getName();
            } else if ("com.sun.jersey.api.json.POJOMappingFeature".equals(initParam)) {
                // Jersey POJO mapping is enabled unless explicitly set to false.
                if (pval != null && pval.toLowerCase().equals("false"))
                {
                    // The check is case-insensitive after trimming, so " FALSE " gives "false",
                    // while null, "no" or any other value gives "true".
                    pval = "false";
                }
                else
                {
                    pval = "true";
                }
            } else if ("com.sun.jersey.config.property.packages".equals(initParam)) {
                final StringBuilder param = new StringBuilder();
                if (pval == null) {
                    // A null value becomes empty, so the result then starts with a comma: null
                    // gives ",<Provider_Package>,<Jersey_Provider_Package>", and "my.app" gives
                    // "my.app,<Provider_Package>,<Jersey_Provider_Package>".
                    pval = "";
                }
                param.append(pval).append(',').append(Provider_Package).append(",").append(Jersey_Provider_Package);
                pval = param.toString();
            } 
            else if ("com.sun.jersey.spi.container.ContainerRequestFilters".equals(initParam)
                    || "com.sun.jersey.spi.container.ContainerResponseFilters".equals(initParam)) {
                // Order matters, since Jersey runs the filters in list order. The HATEOAS filter
                // comes first, then the request-only or response-only filters, then the
                // request-id, payload-logging and timing filters shared by both lists.
                final StringBuilder param = new StringBuilder();
                
                param.append(GingerJerseyFilterClass.HATEOAS_FILTER).append(',');
                if ("com.sun.jersey.spi.container.ContainerRequestFilters".equals(initParam)) {
                    
                    param.append("org.mimevia.ginger.server.internal.container.jersey.QueryParamFilter").append(',');
                    param.append("org.mimevia.ginger.server.internal.container.jersey.GlobalIdFilter").append(',');
                    param.append(GingerJerseyFilterClass.I18N_FILTER).append(',');
                    param.append("org.mimevia.ginger.server.internal.container.jersey.AcceptHeaderDefaultFilter").append(',');
                    
                    final String COS_CHAIN_FILTER = "org.mimevia.ginger.server.internal.container.jersey.COSChainingFilter";
                    param.append(COS_CHAIN_FILTER).append(',');
                }else{
                	param.append("org.mimevia.ginger.server.internal.container.jersey.COSSuppressNon2XXResponseFilter").append(',');
                }
                param.append("org.mimevia.ginger.server.internal.container.jersey.RequestIdFilter").append(',');

                param.append("org.mimevia.ginger.server.internal.container.jersey.PayloadLogger").append(',');
                param.append("org.mimevia.ginger.server.internal.container.jersey.ResourceTimeRecorderFilter");                
                
                // Add Sojourner logging filter when enabled in the application options
                if(rConfig.getApplicationOptions() != null && rConfig.getApplicationOptions().get("org.mimevia.ginger.internal.sojourner.enabled") != null){
                	// Only a Boolean true enables the filter; a String "true" or any other type is
                	// ignored.
                	Object soujFilter = rConfig.getApplicationOptions().get("org.mimevia.ginger.internal.sojourner.enabled");
                	if(soujFilter instanceof Boolean){
                		if(((Boolean)soujFilter).booleanValue()){
                			param.append(',').append("org.mimevia.ginger.extended.server.internal.container.jersey.SojournerLoggingFilter");
                		}
                	}                	
                }
                
                // now add the user-defined inits to the end just in case the user wants to override the defaults
                if (StringUtils.isNotBlank(pval)) {
                    // User filters come last, after every built-in one.
                    param.append(',');
                    param.append(pval);
                }
                pval = param.toString();
               
            }
            return pval;
        }
        
        /**
         * Returns true when the value names Jersey's PackagesResourceConfig, or when it is blank
         * and no javax.ws.rs.Application is set. For example, a blank value with no Application
         * parameter gives true, and a custom class name gives false.
         */
        private boolean isPackagesResourceConfigured(String pval) {
            if (PackagesResourceConfig.class.getName().equals(pval)) {
                return true;
            }
            // User app has configured its own resource config.
            if (StringUtils.isNotBlank(pval)) {
                return false;
            }
            // User app has configured its own application config.
            if (null != config.getInitParameter("javax.ws.rs.Application")) {
                return false;
            }
            return true;
        }
        
        @Override
        @SuppressWarnings("rawtypes")
        public Enumeration getInitParameterNames() {
            // Adds three names so that Jersey, when it enumerates the parameters, asks for them
            // even if the deployment never sets them; a name already configured will then appear
            // twice.
            final List<String> parameters = Collections.list(config.getInitParameterNames());
            parameters.add("com.sun.jersey.spi.container.ContainerRequestFilters");
            parameters.add("com.sun.jersey.spi.container.ContainerResponseFilters");
            parameters.add("com.sun.jersey.api.json.POJOMappingFeature");
            return Collections.enumeration(parameters);
        }

        @Override
        public ServletContext getServletContext() {
            return config.getServletContext();
        }

        @Override
        public String getServletName() {
            return config.getServletName();
        }

         
        
    }


}
