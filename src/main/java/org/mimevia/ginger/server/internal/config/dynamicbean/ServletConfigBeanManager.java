/*
 * Keeps one process-wide registry that maps servlet names to their ServletConfigBean, backed by a
 * ConcurrentHashMap so threads can register and look up beans without extra locking.
 */
package org.mimevia.ginger.server.internal.config.dynamicbean;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ServletConfigBeanManager {

    protected final static ServletConfigBeanManager INSTANCE = new ServletConfigBeanManager();
    protected final ConcurrentMap<String, ServletConfigBean> beanManagerMap = new ConcurrentHashMap<String, ServletConfigBean>();

    private ServletConfigBeanManager() {
        /** do nothing */

    }

    public static ServletConfigBeanManager getInstance() {
        return INSTANCE;
    }

    public ServletConfigBean addBean(String servletName, ServletConfigBean bean) {
        // The first bean registered for a name is kept: the call returns null when this bean was
        // stored, or the existing bean otherwise.
        return beanManagerMap.putIfAbsent(servletName, bean);
    }

    public ServletConfigBean getBean(String servletName) {
        // Returns null for an unregistered name.
        return beanManagerMap.get(servletName);
    }
}
