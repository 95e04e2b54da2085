/*
 * Supplies a fallback resource configuration for the server. It holds a mutable map of application
 * options that the constructor fills with defaults, derives a dotted resource name from a request
 * URI, and turns unhandled throwables into plain-text responses. The other getters return fixed
 * values or null, or throw UnsupportedOperationException. getApplicationOptions hands out the same
 * map instance, so every caller shares its state.
 */
package org.mimevia.ginger.common;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.mimevia.ginger.common.constants.ApplicationOptions;
import org.mimevia.ginger.core.constants.CustomCalTransNameSetting;
import org.mimevia.ginger.core.constants.LogInnerCALEventsSetting;
import org.mimevia.ginger.core.constants.PayloadLoggerSetting;
import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.server.internal.config.FilterDescriptor;
import org.mimevia.ginger.server.internal.container.ServerCalLogProviderImpl;
import org.mimevia.ginger.server.internal.container.filters.GingerRequestFilter;
import org.mimevia.ginger.server.internal.container.filters.GingerResponseFilter;
import org.mimevia.service.core.utils.Preconditions;

/*
 * Resource configuration with a default set of application options, exposed through getApplicationOptions().
 */
public class DefaultResourceConfig implements ResourceConfig {
    /**
     * Option values are of mixed types (Boolean, Integer, MediaType and setting enums), so a
     * reader must know the type stored under each key before casting.
     */
    private Map<String, Object> filterEnabledMap = new HashMap<String, Object>();
    /**
     * These PES retry and timeout defaults are public so other code can reuse them; the
     * constructor copies them into the options map.
     */
    public static final  int DEFAULT_PES_RETRY= 1;
    public static final int DEFAULT_PES_READ_TIMEOUT = 900;
    public static final int DEFAULT_PES_CONNECT_TIMEOUT= 100;

    private static final String ERROR_MESSAGE = "Unexpected error occurred, please contact resource provider";
    private static final String NOT_FOUND_ERROR = "Resource Not Found";
    private static final String RESOURCE_NAME_SEPARATOR = ".";

    /**
     * A version segment must be exactly v or V followed by one or more digits, because matches()
     * tests the whole segment; "v2" passes, but "v2beta" and "2" do not.
     */
    private static final Pattern versionPattern = Pattern.compile("[vV]\\d+");

    /**
     * The buffer size of 512 and the JSON media type stored here are the same values that
     * getProtostuffBufferSize and getDefaultMediaType return directly.
     */
    public DefaultResourceConfig() {
    	filterEnabledMap.put("org.mimevia.ginger.internal.sojourner.enabled", false);
    	filterEnabledMap.put("org.mimevia.ginger.internal.security.cookie.enabled", false);
    	filterEnabledMap.put("org.mimevia.ginger.internal.security.simpleassertion.enabled", true);
    	filterEnabledMap.put("org.mimevia.ginger.internal.security.clientip.enabled", false);
    	filterEnabledMap.put("org.mimevia.ginger.internal.security.disabled", false);

    	filterEnabledMap.put("org.mimevia.ginger.internal.protostuff.buffersize", 512);
    	filterEnabledMap.put("org.mimevia.ginger.internal.defaultmediatype", MediaType.APPLICATION_JSON_TYPE);
    	filterEnabledMap.put("org.mimevia.ginger.internal.sm.init", false);
    	filterEnabledMap.put("org.mimevia.ginger.internal.logging.request.payload.setting",PayloadLoggerSetting.OFF);
    	filterEnabledMap.put("org.mimevia.ginger.internal.logging.response.payload.setting", PayloadLoggerSetting.OFF);
    	filterEnabledMap.put("org.mimevia.ginger.internal.logging.request.payload.maxsize", ApplicationOptions.DEFAULT_REQUEST_PAYLOAD_SIZE);
     	filterEnabledMap.put("org.mimevia.ginger.internal.logging.response.payload.maxsize", ApplicationOptions.DEFAULT_RESPONSE_PAYLOAD_SIZE);
    	filterEnabledMap.put("org.mimevia.ginger.internal.security.pes.connect.timeout", DEFAULT_PES_CONNECT_TIMEOUT);
    	filterEnabledMap.put("org.mimevia.ginger.internal.security.pes.read.timeout", DEFAULT_PES_READ_TIMEOUT);
    	filterEnabledMap.put("org.mimevia.ginger.internal.security.pes.retry.count", DEFAULT_PES_RETRY);
    	filterEnabledMap.put("org.mimevia.ginger.internal.sse.event.timeout", 300);
    	filterEnabledMap.put("org.mimevia.ginger.internal.logging.customCalTransName.setting", CustomCalTransNameSetting.OFF);
    	filterEnabledMap.put("org.mimevia.ginger.internal.logging.disabled", false);
     	filterEnabledMap.put("org.mimevia.ginger.internal.loginnercal.enabled",LogInnerCALEventsSetting.OFF);
    }

    @Override
    public String getResourceName(String uri) {
        Preconditions.checkNotNull(uri);
        // If another slash appears after index 1, everything before it is dropped, so the first
        // path segment is skipped. For "/ctx/shop/items/v1/x", the slash at index 4 leaves
        // "/shop/items/v1/x", which gives "shop.items.v1". "/x" has no second slash and stays
        // whole. "a/b" has its slash at index 1, which fails the > 1 test, so it stays whole.
        int firstSlashInx = uri.indexOf('/', 1);
        if (firstSlashInx > 1) {
            uri = uri.substring(firstSlashInx);
        }
        String domain = "", resource = "", resourceVersion = "";
        // Splitting on "/" yields an empty first piece for a leading slash, plus one for each
        // doubled slash; getAsList removes them so the indexes below count real segments.
        List<String> splits = getAsList(uri.split("/"));
        if (splits.size() > 0) {
            domain = splits.get(0);
            if (splits.size() > 1) {
                resource = splits.get(1);
                // A third segment counts only if it looks like a version, so
                // "/ctx/shop/items/list" gives "shop.items". Anything after the third segment is
                // always ignored.
                if (splits.size() > 2 && isVersionValid(splits.get(2))) {
                    resourceVersion = splits.get(2);
                }
            }
        }
        // An empty or all-slash URI leaves every part empty, so the result is the empty string.
        StringBuffer retVal = new StringBuffer(domain);
        if (!resource.isEmpty()) {
            retVal.append(RESOURCE_NAME_SEPARATOR).append(resource);
        }
        if (!resourceVersion.isEmpty()) {
            retVal.append(RESOURCE_NAME_SEPARATOR).append(resourceVersion);
        }
        return retVal.toString();
    }

    private boolean isVersionValid(String version) {
        return versionPattern.matcher(version).matches();
    }

    private List<String> getAsList(String[] array) {
        List<String> splits = new LinkedList<String>();
        for (int i = 0; i < array.length; i++) {
            if(!array[i].isEmpty()) {
                splits.add(array[i]);
            }
        }
        return splits;
    }

    @Override
    @Deprecated
    public SecurityMode getSecurityMode(String resourceURI) {
        // The URI is ignored; every resource reports NONE.
        return SecurityMode.NONE;
    }

    @Override
    public String getResourcePackage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Application getApplication() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getHeaderMappings() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, Object> getApplicationOptions() {
        // This returns the live map rather than a copy, so changes a caller makes are seen by
        // every later reader of these options.
        return filterEnabledMap;
    }

    @Override
    public Response getUnhandledExceptionResponse(Throwable exception) {
        // An Error maps to 503 and a RuntimeException to 500, both with a generic message. Any
        // other throwable, such as a checked exception, maps to 404 with its own message, or
        // "Resource Not Found" when the message is null.
        if (exception instanceof Error) {
            return Response.status(Response.Status.SERVICE_UNAVAILABLE).entity(ERROR_MESSAGE).type(MediaType.TEXT_PLAIN).build();
        } else if (exception instanceof RuntimeException) {
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ERROR_MESSAGE).type(MediaType.TEXT_PLAIN).build();
        } else {
            return Response.status(Response.Status.NOT_FOUND).entity(exception.getMessage() == null ? NOT_FOUND_ERROR : exception.getMessage()).type(MediaType.TEXT_PLAIN).build();
        }
    }

    @Override
    public LogProvider getLogProvider() {
        // Every call returns the provider's shared instance from getInstance().
        return  ServerCalLogProviderImpl.getInstance();
    }

    @Override
    public MediaType getDefaultMediaType() {
        return MediaType.APPLICATION_JSON_TYPE;
    }

    @Override
    public int getProtostuffBufferSize() {
        return 512;
    }

    @Override
    public String getPESEndpoint() {
        // Callers of this getter and the three below must handle null; the filter lists come back
        // as null, not as empty lists.
        return null;
    }

    @Override
    public List<? extends FilterDescriptor<? extends GingerRequestFilter>> getApplicationRequestFilters() {
        return null;
    }

    @Override
    public List<? extends FilterDescriptor<? extends GingerResponseFilter>> getApplicationResponseFilters() {
        return null;
    }

    @Override
    public Map<String, String> getFilterOptions() {
        return null;
    }
}
