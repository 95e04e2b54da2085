/*
 * Holds string constants for message-context, servlet-name, resource-configuration and
 * filter-ordering properties; implementing CommonConstants also exposes that interface's constants
 * through this class.
 */
package org.mimevia.ginger.common.constants;

import org.mimevia.ginger.core.constants.CommonConstants;

public final class MessageContextProperty implements CommonConstants {

    /**
     * Private so the class acts only as a constant holder and cannot be instantiated.
     */
    private MessageContextProperty() {
    }
    public static final String Message_Context_Property = "org.mimevia.ginger.internal.message.context";
    public static final String Servlet_Name_Property = "org.mimevia.ginger.servlet.name";
    public static final String Resource_Config_Instance_Property = "org.mimevia.ginger.internal.resource.config.instance";
    public static final String Default_Resource_Config_Class = "org.mimevia.ginger.common.DefaultResourceConfig";
    public static final String App_Filter_Before_System_Filter = "org.mimevia.ginger.filter.before.sys.filters";
}
