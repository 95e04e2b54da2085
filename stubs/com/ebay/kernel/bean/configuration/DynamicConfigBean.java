// Stand-in for the eBay kernel dynamic config bean (not served by any registry): an in-memory property store; java.beans support classes fire the change events and honour vetoes.
package com.ebay.kernel.bean.configuration;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.HashMap;
import java.util.Map;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

public class DynamicConfigBean {

    private static final Logger LOGGER = Logger.getInstance(DynamicConfigBean.class.getName());

    private final BeanConfigCategoryInfo category;
    private final Map<String, Object> values = new HashMap<String, Object>();
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final VetoableChangeSupport vetoSupport = new VetoableChangeSupport(this);

    public DynamicConfigBean(BeanConfigCategoryInfo category) {
        this.category = category;
    }

    /** The stand-in has no outside console to open the bean to: every bean is reachable only through its owner. */
    public void setExternalMutable() {
    }

    public synchronized boolean hasProperty(String name) {
        return values.containsKey(name);
    }

    public synchronized void addProperty(String name, Object initialValue) throws DynamicBeanPropertyCreationException {
        if (values.containsKey(name)) {
            throw new DynamicBeanPropertyCreationException("Property " + name + " already exists in "
                    + category.getCategoryId());
        }
        values.put(name, initialValue);
    }

    public synchronized Object getPropertyValue(String name) {
        return values.get(name);
    }

    /**
     * Asks the vetoable change listeners first (so a property can be refused whether or not the bean holds it), then
     * stores the value and tells the change listeners.
     */
    public synchronized PropertyUpdateStatus setPropertyValue(String name, Object value) {
        if (!category.isMutable()) {
            return PropertyUpdateStatus.READ_ONLY;
        }
        Object oldValue = values.get(name);
        try {
            vetoSupport.fireVetoableChange(name, oldValue, value);
        } catch (PropertyVetoException e) {
            if (LOGGER.isLogEnabled(LogLevel.WARN)) {
                LOGGER.log(LogLevel.WARN, "Change of " + category.getCategoryId() + "." + name + " vetoed: "
                        + e.getMessage());
            }
            return PropertyUpdateStatus.VETOED;
        }
        if (!values.containsKey(name)) {
            return PropertyUpdateStatus.UNKNOWN_PROPERTY;
        }
        values.put(name, value);
        changeSupport.firePropertyChange(name, oldValue, value);
        return PropertyUpdateStatus.UPDATED;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void addVetoableChangeListener(VetoableChangeListener listener) {
        vetoSupport.addVetoableChangeListener(listener);
    }
}
