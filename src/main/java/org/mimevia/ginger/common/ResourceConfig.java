/*
 * Describes what the server asks of a resource configuration: a resource name for a URI, a
 * security mode, the application and header mappings, filter and application options, a response
 * for unhandled throwables, a log provider, and extra request and response filters. Three getters
 * are deprecated; DefaultResourceConfig stores the same media type and buffer size values in its
 * options map.
 */
package org.mimevia.ginger.common;

import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Application;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.server.internal.config.FilterDescriptor;
import org.mimevia.ginger.server.internal.container.filters.GingerRequestFilter;
import org.mimevia.ginger.server.internal.container.filters.GingerResponseFilter;

public interface ResourceConfig {
    String getResourceName(String uri);

    SecurityMode getSecurityMode(String resourceURI);

    String getResourcePackage();

    Application getApplication();

    Map<String, String> getHeaderMappings();

    Map<String, String> getFilterOptions();

    Map<String, Object> getApplicationOptions();

    Response getUnhandledExceptionResponse(Throwable exception);

    LogProvider getLogProvider();

    @Deprecated
    MediaType getDefaultMediaType();

    @Deprecated
    int getProtostuffBufferSize();

    @Deprecated
    String getPESEndpoint();

    List<? extends FilterDescriptor<? extends GingerRequestFilter>> getApplicationRequestFilters();
    List<? extends FilterDescriptor<? extends GingerResponseFilter>> getApplicationResponseFilters();

    /**
     * These are the security levels a configuration can report per resource URI;
     * DefaultResourceConfig always reports NONE.
     */
    public static enum SecurityMode {
        NONE,
        AUTHN,
        AUTHN_AUTHZ
    }
}
