/*
 * Per-request context that adds to the common message context the servlet request and response,
 * the server descriptor, an internal flag, the resource configuration proxy, and settable Referer
 * and X-Forwarded-For values that can be read back.
 */
package org.mimevia.ginger.common;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.mimevia.ginger.core.CommonMessageContext;
import org.mimevia.ginger.server.internal.config.GingerServerDescriptor;
import org.mimevia.ginger.server.internal.container.ResourceConfigProxy;

public interface MessageContext extends CommonMessageContext
{
    ServletRequest getServletRequest();
    ServletResponse getServletResponse();
    GingerServerDescriptor getGsd();
    boolean isInternal();
    ResourceConfigProxy getResourceConfig();
    void setReferer(String referer);
    String getReferer();
    void setXForwardedFor(String xforwardFor);
    String getXForwardedFor();
}
