/*
 * Names the servlet init parameters for enabling security and choosing the resource configuration
 * class; the private constructor blocks instantiation.
 */
package org.mimevia.ginger.common.constants;

public final class ServletInitParams {

    private ServletInitParams() {
    }

    public static final String INIT_PARAM_ENABLE_SECURITY = "org.mimevia.ginger.config.security.enabled";
    public static final String INIT_PARAM_RESOURCE_CONFIG_CLASS = "org.mimevia.ginger.config.resource.config.class";
}
