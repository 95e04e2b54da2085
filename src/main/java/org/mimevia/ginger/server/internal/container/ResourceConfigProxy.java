/*
 * Wraps a ResourceConfig and passes most calls straight through. It caches the application
 * options, header mappings and request and response filter lists after their first read, and
 * derives security-disabled answers from the application options. The four cached values use
 * volatile fields with double-checked locking on this object plus a separate inited flag, so a
 * null from the delegate is cached too and the delegate is asked once. Per-method and
 * per-policy-type answers are memoised in concurrent maps, and the whole-filter answer in a
 * volatile Boolean, so none of them is recomputed if the options change later.
 */
package org.mimevia.ginger.server.internal.container;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.common.ResourceConfig;
import org.mimevia.ginger.common.constants.ApplicationOptions;
import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.server.internal.config.FilterDescriptor;
import org.mimevia.ginger.server.internal.container.filters.GingerRequestFilter;
import org.mimevia.ginger.server.internal.container.filters.GingerResponseFilter;

/**
 * Proxy for {@link ResourceConfig} instances.
 * Prevents the multiple method calls for the same options in
 * original instances and provides hooks for option post-processing,
 * such as the security-disabled checks.
 * @see MessageContext#getResourceConfig()
 */
public class ResourceConfigProxy implements ResourceConfig {
	
	private static final Logger LOGGER = Logger.getInstance(ResourceConfigProxy.class);
	/**
	 * Maps upper-case HTTP method names to the bit each one occupies in the disabled-operations
	 * option. Lookups are case-sensitive, so any other spelling finds no flag and the method
	 * counts as enabled.
	 */
	private static final Map<String, Integer> METHOD_TO_FLAG_MAP;

	static {
		// bit flags matched against the disabled-operations application option
		Map<String, Integer> methodToFlagMap = new HashMap<String, Integer>(8);
		methodToFlagMap.put("GET", ApplicationOptions.SECURITY_FILTER_OPERATION_GET);
		methodToFlagMap.put("POST", ApplicationOptions.SECURITY_FILTER_OPERATION_POST);
		methodToFlagMap.put("PUT", ApplicationOptions.SECURITY_FILTER_OPERATION_PUT);
		methodToFlagMap.put("DELETE", ApplicationOptions.SECURITY_FILTER_OPERATION_DELETE);
		methodToFlagMap.put("HEAD", ApplicationOptions.SECURITY_FILTER_OPERATION_HEAD);
		methodToFlagMap.put("OPTIONS", ApplicationOptions.SECURITY_FILTER_OPERATION_OPTIONS);
		methodToFlagMap.put("TRACE", ApplicationOptions.SECURITY_FILTER_OPERATION_TRACE);
		methodToFlagMap.put("CONNECT", ApplicationOptions.SECURITY_FILTER_OPERATION_CONNECT);
		
		METHOD_TO_FLAG_MAP = Collections.unmodifiableMap(methodToFlagMap);
	}
	
	private final ResourceConfig resourceConfig;
	private final Map<String, Boolean> securityDisabled4MethodsMap = new ConcurrentHashMap<String, Boolean>();
	private final Map<Integer, Boolean> securityDisabled4PolicyTypesMap = new ConcurrentHashMap<Integer, Boolean>();
	/**
	 * Null means not yet computed. It is read and written under double-checked locking in
	 * isSecurityFilterDisabled.
	 */
	private volatile Boolean securityFilterDisabled;
	
	private volatile Map<String,Object> applicationOptions;
	/**
	 * Set only after applicationOptions is assigned, and both are volatile, so a thread that sees
	 * true also sees the field, even when the delegate returned null.
	 */
	private volatile boolean applicationOptionsInited; 

	private volatile Map<String,String> headerMappings;
	private volatile boolean headerMappingsInited;

	private volatile List<? extends FilterDescriptor<? extends GingerRequestFilter>> applicationRequestFilters;
	private volatile boolean applicationRequestFiltersInited;

	private volatile List<? extends FilterDescriptor<? extends GingerResponseFilter>> applicationResponseFilters;
	private volatile boolean applicationResponseFiltersInited;

	public ResourceConfigProxy(ResourceConfig resourceConfig) {
		this.resourceConfig = resourceConfig;
	}
	
	public boolean isSecurityDisabled4Method(String method) {
		// A null method makes ConcurrentHashMap.get throw NullPointerException. A miss is computed
		// and stored without locking, so two threads may both compute the answer. They read the
		// same cached options and store equal values.
		Boolean methodDisabled = securityDisabled4MethodsMap.get(method);
		if (methodDisabled == null) {
			methodDisabled = calculateSecurityDisabled4Method(method);
			securityDisabled4MethodsMap.put(method, methodDisabled);
		}
		
		return methodDisabled;
	}

	public ResourceConfig getResourceConfig() {
		return resourceConfig;
	}

	public boolean isSecurityDisabled4PolicyType(MessageContext ctx, int policyTypeFlag) {
		// Uses the same check-then-store caching as for methods, keyed by the flag value.
		Boolean policyTypeDisabled = securityDisabled4PolicyTypesMap.get(policyTypeFlag);
		if (policyTypeDisabled == null) {
			policyTypeDisabled = calculateSecurityDisabled4PolicyType(policyTypeFlag);
			securityDisabled4PolicyTypesMap.put(policyTypeFlag, policyTypeDisabled);
		}
		
		return policyTypeDisabled;
	}

	public boolean isSecurityFilterDisabled() {
		if (securityFilterDisabled == null) {
			synchronized(this) {
				if (securityFilterDisabled == null) {	
					securityFilterDisabled = calculateSecurityFilterDisabled("org.mimevia.ginger.internal.security.disabled");
				}
			}
		}
		return securityFilterDisabled;
	}

	/**
	 * Only a Boolean option counts. A missing option map, a missing option or a value of another
	 * type, such as the string true, leaves the filter enabled.
	 */
	protected boolean calculateSecurityFilterDisabled(String filterDisabledOptionName) {
		boolean filterDisabled = false;
		if (getApplicationOptions() != null) {
			Object option = getApplicationOptions().get(filterDisabledOptionName);
			if (option instanceof Boolean) {
				filterDisabled = ((Boolean) option).booleanValue();
			}
		}
		return filterDisabled;
	}

	protected boolean calculateSecurityDisabled4Method(String method) {
		boolean methodDisabled = false;
		if (getApplicationOptions() != null) {
			Object option = getApplicationOptions().get("org.mimevia.ginger.internal.security.disabled.operations");
			// The option is a bitmask of disabled operations. For instance, with an option of 5
			// and a method flag of 4, 4 & 5 is 4, which is non-zero, so the method is disabled.
			// Non-Integer options and unmapped methods leave the method enabled.
			if (option instanceof Integer) {
				Integer methodOption = METHOD_TO_FLAG_MAP.get(method);
				if (methodOption != null) {
					methodDisabled = (methodOption & (Integer) option) != 0;
				}
			}
		}
		
		// Logged only when a value is computed, not on cached lookups.
		if (LOGGER.isLogEnabled(LogLevel.INFO)) {
			LOGGER.log(LogLevel.INFO, "HTTP method " + method + " is " + (methodDisabled ? "DISabled" : "ENabled") + " for"
					+ " ResourceConfig of type " + resourceConfig.getClass().getName() + ": " + resourceConfig);
		}
		
		return methodDisabled;
	}
	
	protected boolean calculateSecurityDisabled4PolicyType(int policyTypeFlag) {
		boolean policyTypeDisabled = false;
		if (getApplicationOptions() != null) {
			Object optionObj = getApplicationOptions().get("org.mimevia.ginger.internal.security.disabled.policytypes");
			if (optionObj instanceof Integer) {
				Integer option = (Integer) optionObj;
				// The caller's flag is tested against the bitmask directly, so a flag with several
				// bits counts as disabled if any one of its bits is set in the option.
				policyTypeDisabled = (policyTypeFlag & option) != 0;
			}
		}
		
		if (LOGGER.isLogEnabled(LogLevel.INFO)) {
			LOGGER.log(LogLevel.INFO, "PolicyType " + policyTypeFlag + " is " + (policyTypeDisabled ? "DISabled" : "ENabled")
					+ " for ResourceConfig of type " + resourceConfig.getClass().getName() + ": " + resourceConfig);
		}
		
		return policyTypeDisabled;
	}

	@Override
	public String getResourceName(String uri) {
		return resourceConfig.getResourceName(uri);
	}

	@Override
	public SecurityMode getSecurityMode(String resourceURI) {
		return resourceConfig.getSecurityMode(resourceURI);
	}

	@Override
	public String getResourcePackage() {
		return resourceConfig.getResourcePackage();
	}

	@Override
	public Application getApplication() {
		return resourceConfig.getApplication();
	}

	@Override
	public Map<String, String> getHeaderMappings() {
		if (!headerMappingsInited) {
			synchronized(this) {
				if (!headerMappingsInited) {
					Map<String, String> headerMappingsOrig = resourceConfig.getHeaderMappings();
					if (headerMappingsOrig != null) {
						// Wraps the delegate's map in an unmodifiable view rather than copying it;
						// a null map stays null.
						headerMappings = Collections.unmodifiableMap(headerMappingsOrig);
					}	

					headerMappingsInited = true;
				}
			}
		}
		
		return headerMappings;
	}
	
	@Override
	public Map<String, String> getFilterOptions() {
		return resourceConfig.getFilterOptions();
	}
	
	@Override
	public Map<String,Object> getApplicationOptions() {
		if (!applicationOptionsInited) {
			synchronized(this) {
				if (!applicationOptionsInited) {
					Map<String,Object> applicationOptionsOrig = resourceConfig.getApplicationOptions();
					if (applicationOptionsOrig != null) {
						// Uses the same view-not-copy wrapping. The inited flag is set even when
						// the delegate returns null, so null is cached and not requested again.
						applicationOptions = Collections.unmodifiableMap(applicationOptionsOrig);
					}	
					
					applicationOptionsInited = true;
				}		
			}
		}

		return applicationOptions;
	}

	@Override
	public Response getUnhandledExceptionResponse(Throwable exception) {
		return resourceConfig.getUnhandledExceptionResponse(exception);
	}

	@Override
	public LogProvider getLogProvider() {
		return resourceConfig.getLogProvider();
	}

	@Override
	public MediaType getDefaultMediaType() {
		return resourceConfig.getDefaultMediaType();
	}

	@Override
	public int getProtostuffBufferSize() {
		return resourceConfig.getProtostuffBufferSize();
	}
	
	@Override
	public String getPESEndpoint() {
		return resourceConfig.getPESEndpoint();
	}

	@Override
	public List<? extends FilterDescriptor<? extends GingerRequestFilter>> getApplicationRequestFilters() {
		if (!applicationRequestFiltersInited) {
			synchronized(this) {
				if (!applicationRequestFiltersInited) {
					List<? extends FilterDescriptor<? extends GingerRequestFilter>> applicationRequestFiltersOrig = resourceConfig.getApplicationRequestFilters();
					if (applicationRequestFiltersOrig != null) {
						// Filter lists get the same one-time, view-only wrapping as the maps.
						applicationRequestFilters = Collections.unmodifiableList(applicationRequestFiltersOrig);
					}	

					applicationRequestFiltersInited = true;
				}
			}
		}
		
		return applicationRequestFilters;
	}

	@Override
	public List<? extends FilterDescriptor<? extends GingerResponseFilter>> getApplicationResponseFilters() {
		if (!applicationResponseFiltersInited) {
			synchronized(this) {
				if (!applicationResponseFiltersInited) {
					List<? extends FilterDescriptor<? extends GingerResponseFilter>> applicationResponseFiltersOrig = resourceConfig.getApplicationResponseFilters();
					if (applicationResponseFiltersOrig != null) {
						applicationResponseFilters = Collections.unmodifiableList(applicationResponseFiltersOrig);
					}	

					applicationResponseFiltersInited = true;
				}
			}
		}
		
		return applicationResponseFilters;
	}

}
