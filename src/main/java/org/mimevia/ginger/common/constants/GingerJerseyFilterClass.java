/*
 * Collects the names used to register Jersey container filters: the two Jersey 1 property names
 * for the request and response filter lists, and the fully qualified class names of the filters
 * themselves. Most class names are held as strings, so those classes are not loaded until
 * something resolves them by name.
 */
package org.mimevia.ginger.common.constants;

import com.jayway.jaxrs.hateoas.core.jersey.JerseyHateoasContextFilter;

public class GingerJerseyFilterClass {
    public static final String REQUEST_FILTERS = "com.sun.jersey.spi.container.ContainerRequestFilters";
    public static final String RESPONSE_FILTERS = "com.sun.jersey.spi.container.ContainerResponseFilters";
    public static final String QUERY_PARAM_FILTER = "org.mimevia.ginger.server.internal.container.jersey.QueryParamFilter";
    public static final String REQUEST_ID_FILTER = "org.mimevia.ginger.server.internal.container.jersey.RequestIdFilter";
    public static final String GLOBAL_ID_FILTER = "org.mimevia.ginger.server.internal.container.jersey.GlobalIdFilter";
    public static final String PAYLOAD_LOGGER_FILTER = "org.mimevia.ginger.server.internal.container.jersey.PayloadLogger";
    public static final String RESOURCE_TIME_RECORDER_FILTER = "org.mimevia.ginger.server.internal.container.jersey.ResourceTimeRecorderFilter";
    public static final String SOJOURNER_LOGGING_FILTER = "org.mimevia.ginger.extended.server.internal.container.jersey.SojournerLoggingFilter";
    public static final String ACCEPT_HEADER_FILTER = "org.mimevia.ginger.server.internal.container.jersey.AcceptHeaderDefaultFilter";
    public static final String COS_CHAINING_FILTER = "org.mimevia.ginger.server.internal.container.jersey.COSChainingFilter";
    public static final String COS_SUPPRESS_NON2XX_HTTP_RESPONSE_CODES_FILTER = "org.mimevia.ginger.server.internal.container.jersey.COSSuppressNon2XXResponseFilter";

    public static final Object I18N_FILTER = "org.mimevia.ginger.server.internal.container.jersey.I18nFilter";
    /**
     * Unlike the others, this name comes from a class literal, so initializing this class needs
     * the hateoas library on the classpath, and the value follows that class if it is renamed or
     * moved.
     */
    public static final String HATEOAS_FILTER = JerseyHateoasContextFilter.class.getName();
}
