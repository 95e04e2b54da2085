/*
 * Wraps a kernel DynamicConfigBean for one servlet category and exposes typed getters and setters
 * over its properties. The constructor builds the category, adds each missing setting from
 * ExternalConfiguration or a default, records whether the two boolean switches came from
 * already-held values or from external configuration, and then attaches a change listener and a
 * veto listener. Together the listeners keep rate limiting off whenever security is off and refuse
 * writes to the PES keys, while the PES accessors themselves throw UnsupportedOperationException.
 */
package org.mimevia.ginger.server.internal.config.dynamicbean;

import com.ebay.kernel.bean.configuration.BeanConfigCategoryInfo;
import com.ebay.kernel.bean.configuration.DynamicBeanPropertyCreationException;
import com.ebay.kernel.bean.configuration.DynamicConfigBean;
import com.ebay.kernel.bean.configuration.PropertyUpdateStatus;
import com.ebay.kernel.configuration.ExternalConfiguration;
import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * Dynamic Configuration bean used to manage settings for ginger
 *
 */
public class ServletConfigBean {

    /**
     * Joins the group, the category id and the property name into dotted keys.
     */
    private static final String DOT = ".";
    private static final Logger LOGGER = Logger.getInstance(ServletConfigBean.class.getName());
    public static final String CATEGORY_GROUP = "org.mimevia.ginger";

    /**
     * Only fromExtConfig reads this, so external values are looked up only while the constructor
     * runs.
     */
    private static final ExternalConfiguration EXT_CONFIG = ExternalConfiguration.getInstance();

    /**
     * Assigned once by the constructor; every property getter and setter delegates to it.
     */
    private DynamicConfigBean m_configBean = null;
    /**
     * Set to true only in the constructor, when the bean already held PES_RL_ENABLED before
     * anything was added; it is not updated afterwards.
     */
    private volatile boolean rateLimitingEnabledPropertyPersisted = false;
    private volatile boolean securityEnabledPropertyPersisted = false;
    /**
     * True when the matching switch was added from an ExternalConfiguration entry. At most one of
     * a switch's persisted and overridden flags is true, and both stay false when the default was
     * used.
     */
    private volatile boolean rlEnabledOverriddenByExtCfg,securityEnabledOverriddenByExtCfg;

    // Property Keys
    public static final String REQUEST_PAYLOAD_LOGGING_SETTING = "REQUEST_PAYLOAD_LOGGING_SETTING";
    public static final String RESPONSE_PAYLOAD_LOGGING_SETTING = "RESPONSE_PAYLOAD_LOGGING_SETTING";
    public static final String REQUEST_PAYLOAD_MAX_SIZE = "REQUEST_PAYLOAD_MAX_SIZE";
    public static final String RESPONSE_PAYLOAD_MAX_SIZE = "RESPONSE_PAYLOAD_MAX_SIZE";
    /**
     * Shared by the deprecated PES accessors and by the veto listener.
     */
    private static final String PES_ERROR = "PES client moved to ginger client, which has it own bean.  PES attributes are no longer part of GingerServlet bean";
    /**
     * @deprecated PES client moved to ginger client, which has it own bean.
     */
    public static final String PES_ENDPOINT_URL = "PES_ENDPOINT";
    /**
     * @deprecated PES client moved to ginger client, which has it own bean.
     */
    public static final String PES_CONNECT_TIMEOUT = "PES_CONNECT_TIMEOUT";
    /**
     * @deprecated PES client moved to ginger client, which has it own bean.
     */
    public static final String PES_READ_TIMEOUT = "PES_READ_TIMEOUT";
    /**
     * @deprecated PES client moved to ginger client, which has it own bean.
     */
    public static final String PES_RETRY_COUNT = "PES_RETRY_COUNT";
    public static final String LOG_INNER_CAL_URL_EVENTS = "LOG_INNER_CAL_URL_EVENTS";
    public static final String SSE_EVENT_TIMEOUT = "SSE_EVENT_TIMEOUT";
    public static final String CUSTOM_CAL_TRANS_NAME_SETTING = "CUSTOM_CAL_TRANS_NAME_SETTING";
    /**
     * Backs the rate-limiting switch, which the listeners tie to SECURITY_ENABLED.
     */
    public static final String PES_RL_ENABLED = "PES_RL_ENABLED";
    public static final String SECURITY_ENABLED = "SECURITY_ENABLED";


 // Property Getters and Setters


    public String getRequestPayloadLoggingSetting() {
        // Each getter casts to the type the constructor registered for its key: String for the
        // logging and CAL settings and Integer for sizes and timeout.
        return (String) m_configBean.getPropertyValue(REQUEST_PAYLOAD_LOGGING_SETTING);
    }

    public PropertyUpdateStatus setRequestPayloadLoggingSetting(String payloadLoggingStatus) {
        // Each setter returns the bean's PropertyUpdateStatus; writes go past the veto listener
        // first.
        return m_configBean.setPropertyValue(REQUEST_PAYLOAD_LOGGING_SETTING, payloadLoggingStatus);
    }

    public String getResponsePayloadLoggingSetting() {
        return (String) m_configBean.getPropertyValue(RESPONSE_PAYLOAD_LOGGING_SETTING);
    }

    public PropertyUpdateStatus setResponsePayloadLoggingSetting(String payloadLoggingStatus) {
        return m_configBean.setPropertyValue(RESPONSE_PAYLOAD_LOGGING_SETTING, payloadLoggingStatus);
    }

    public Integer getRequestPayloadMaxSize() {
        // Defaults to -1 when neither the bean nor external configuration supplies a value.
        return (Integer) m_configBean.getPropertyValue(REQUEST_PAYLOAD_MAX_SIZE);
    }

    public PropertyUpdateStatus setRequestPayloadMaxSize(Integer payloadMaxSize) {
        return m_configBean.setPropertyValue(REQUEST_PAYLOAD_MAX_SIZE, payloadMaxSize);
    }

    public Integer getResponsePayloadMaxSize() {
        return (Integer) m_configBean.getPropertyValue(RESPONSE_PAYLOAD_MAX_SIZE);
    }

    public PropertyUpdateStatus setResponsePayloadMaxSize(Integer payloadMaxSize) {
        return m_configBean.setPropertyValue(RESPONSE_PAYLOAD_MAX_SIZE, payloadMaxSize);
    }

    /**
     *  @deprecated PES client moved to ginger client, which has it own bean.
     *  @return Throws UnsupportedOperationException
     */
    @Deprecated
    public String getPesEndPoint() {
        // The constructor never registers the PES keys, and each PES accessor throws no matter
        // what it is given.
        throw new UnsupportedOperationException(PES_ERROR);

    }

    /**
     *  @deprecated PES client moved to ginger client, which has it own bean.
     *  @param pesEndPoint
     *  @return Throws UnsupportedOperationException
     */
    @Deprecated
    public PropertyUpdateStatus setPesEndPoint(String pesEndPoint) {
        throw new UnsupportedOperationException(PES_ERROR);
    }

    /**
     *  @deprecated PES client moved to ginger client, which has it own bean.
     * @return Throws UnsupportedOperationException
     */
    @Deprecated
    public Integer getPesConnectTimeout() {
        throw new UnsupportedOperationException(PES_ERROR);
    }
    /**
     *  @deprecated PES client moved to ginger client, which has it own bean.
     * @param connectTimeout
     * @return Throws UnsupportedOperationException
     */
    @Deprecated
    public PropertyUpdateStatus setPesConnectTimeout(Integer connectTimeout) {
        throw new UnsupportedOperationException(PES_ERROR);
    }

    /**
     *  @deprecated PES client moved to ginger client, which has it own bean.
     * @return Throws UnsupportedOperationException
     */
    @Deprecated
    public Integer getPesReadTimeout() {
        throw new UnsupportedOperationException(PES_ERROR);
    }

    /**
     *  @deprecated PES client moved to ginger client, which has it own bean.
     * @param readTimeout
     * @return Throws UnsupportedOperationException
     */
    @Deprecated
    public PropertyUpdateStatus setPesReadTimeout(Integer readTimeout) {
        throw new UnsupportedOperationException(PES_ERROR);

    }

    /**
     *  @deprecated PES client moved to ginger client, which has it own bean.
     * @return Throws UnsupportedOperationException
     */
    public Integer getPesRetryCount() {
        throw new UnsupportedOperationException(PES_ERROR);
    }

    /**
     *
     * @param retryCount
     * @deprecated PES client moved to ginger client, which has it own bean.
     * @return Throws UnsupportedOperationException
     */
    @Deprecated
    public PropertyUpdateStatus setPesRetryCount(Integer retryCount) {
        throw new UnsupportedOperationException(PES_ERROR);
    }

    public String getLogInnerCALUrlEvents() {
        // Defaults to the empty string when no value was held or configured.
        return (String) m_configBean.getPropertyValue(LOG_INNER_CAL_URL_EVENTS);
    }

    public PropertyUpdateStatus setLogInnerCALUrlEvents(String logInnerCALUrlEventsStatus) {
        return m_configBean.setPropertyValue(LOG_INNER_CAL_URL_EVENTS, logInnerCALUrlEventsStatus);
    }

    public Integer getSSEEventTimeout() {
        return (Integer) m_configBean.getPropertyValue(SSE_EVENT_TIMEOUT);
    }

    public PropertyUpdateStatus setSSEEventTimeout(Integer readTimeout) {
        return m_configBean.setPropertyValue(SSE_EVENT_TIMEOUT, readTimeout);
    }

    public String getCustomCalTransNameSetting() {
        return (String) m_configBean.getPropertyValue(CUSTOM_CAL_TRANS_NAME_SETTING);
    }

    public PropertyUpdateStatus setCustomCalTransNameSetting(String isCustomCalTransName) {
        return m_configBean.setPropertyValue(CUSTOM_CAL_TRANS_NAME_SETTING, isCustomCalTransName);
    }

    public boolean isRateLimitingEnabled() {
        // Unboxes the stored Boolean, which defaults to false.
        return (Boolean) m_configBean.getPropertyValue(PES_RL_ENABLED);
    }

    public PropertyUpdateStatus setRateLimitingEnabled(boolean value) {
        // The veto listener rejects true while isSecurityEnabled() is false, so security must be
        // enabled first; false is always let through.
        return m_configBean.setPropertyValue(PES_RL_ENABLED, value);
    }

    public boolean isSecurityEnabled() {
        return (Boolean) m_configBean.getPropertyValue(SECURITY_ENABLED);
    }

    public PropertyUpdateStatus setSecurityEnabled(boolean value) {
        // Setting false also fires the change listener, which then turns rate limiting off.
        return m_configBean.setPropertyValue(SECURITY_ENABLED, value);
    }

    /**
     * The persisted and overridden flags describe the state at construction only.
     */
    public boolean isRateLimitingEnabledPropertyPersisted() {
        return rateLimitingEnabledPropertyPersisted;
    }

    public boolean isSecurityEnabledPropertyPersisted() {
        return securityEnabledPropertyPersisted;
    }

    public boolean isRateLimitingOverriddenByExtCfg() {
        return rlEnabledOverriddenByExtCfg;
    }

    public boolean isSecurityEnabledOverriddenByExtConfig() {
        return securityEnabledOverriddenByExtCfg;
    }


    /**
     * initialize new ServletConfigBean
     *
     * @param categoryId
     */
    public ServletConfigBean(String categoryId) {
        try {

            // InstantiationException is a checked exception, so the generic catch below turns it
            // into IllegalStateException.
            if (null == categoryId) {
                throw new InstantiationException("CategoryId passed to method must be a non-null string");
            }
            // For categoryId "MyServlet" this gives category "org.mimevia.ginger.MyServlet", and
            // external keys such as "org.mimevia.ginger.MyServlet.SSE_EVENT_TIMEOUT".
            String category = CATEGORY_GROUP + DOT + categoryId;
            BeanConfigCategoryInfo configCategory =
                    BeanConfigCategoryInfo.createBeanConfigCategoryInfo(category,
                            category,
                            CATEGORY_GROUP,
                            true, // persisted
                            true, // mutable
                            null, // no filter
                            "Dynamic Server Config Bean for Ginger ", // description
                            false);

            m_configBean = new DynamicConfigBean(configCategory);
            m_configBean.setExternalMutable();

            // A property is added only when missing, so a value the bean already holds takes
            // precedence over both external configuration and the default.
            if (!m_configBean.hasProperty(REQUEST_PAYLOAD_LOGGING_SETTING))
                addFromExternalConfigOrDefault(category, REQUEST_PAYLOAD_LOGGING_SETTING, "");
            if (!m_configBean.hasProperty(RESPONSE_PAYLOAD_LOGGING_SETTING))
                addFromExternalConfigOrDefault(category, RESPONSE_PAYLOAD_LOGGING_SETTING, "");
            if (!m_configBean.hasProperty(LOG_INNER_CAL_URL_EVENTS))
                addFromExternalConfigOrDefault(category, LOG_INNER_CAL_URL_EVENTS, "");
            if (!m_configBean.hasProperty(REQUEST_PAYLOAD_MAX_SIZE))
                addFromExternalConfigOrDefault(category, REQUEST_PAYLOAD_MAX_SIZE, -1);
            if (!m_configBean.hasProperty(RESPONSE_PAYLOAD_MAX_SIZE))
                addFromExternalConfigOrDefault(category, RESPONSE_PAYLOAD_MAX_SIZE, -1);
            if (!m_configBean.hasProperty(SSE_EVENT_TIMEOUT))
                addFromExternalConfigOrDefault(category, SSE_EVENT_TIMEOUT, -1);
            if (!m_configBean.hasProperty(CUSTOM_CAL_TRANS_NAME_SETTING))
                addFromExternalConfigOrDefault(category, CUSTOM_CAL_TRANS_NAME_SETTING, "");
            if(!m_configBean.hasProperty(PES_RL_ENABLED)){
                // Records whether external configuration supplied the value.
                rlEnabledOverriddenByExtCfg = addFromExternalConfigOrDefault(category, PES_RL_ENABLED, false);
            }else{
                // The value already existed, so no default or external value was applied.
                rateLimitingEnabledPropertyPersisted = true;
            }
            if(!m_configBean.hasProperty(SECURITY_ENABLED)){
                securityEnabledOverriddenByExtCfg = addFromExternalConfigOrDefault(category, SECURITY_ENABLED, false);
            }else{
                securityEnabledPropertyPersisted = true;
            }

            //Add a listener to the 'SECURITY_ENABLED' with respect to the 'PES_RL_ENABLED'.
            //If Security is disabled, then RateLimiting must also disabled.
            m_configBean.addPropertyChangeListener(new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Runs only for changes the veto listener did not reject.
                    String propertyChanged = evt.getPropertyName();
                    if(SECURITY_ENABLED.equalsIgnoreCase(propertyChanged)){
                        boolean newVal = (Boolean)evt.getNewValue();
                        // Only a switch to false is passed on; turning security on leaves rate
                        // limiting as it was.
                        if (!newVal) {
                            setRateLimitingEnabled(newVal);
                        }
                    }
                }
            });

            //Add a veto to the RL. If Security is disabled, Rate Limiting cannot be enabled.
            //Changes to the removed PES properties are always vetoed.
            m_configBean.addVetoableChangeListener(new VetoableChangeListener() {
                @Override
                public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
                    String propertyName = evt.getPropertyName();
                    // This name is matched ignoring case, while the PES keys below are matched
                    // exactly.
                    if(propertyName.equalsIgnoreCase(PES_RL_ENABLED)){
                        boolean newVal = (Boolean)evt.getNewValue();
                        // Checks the current security value, so rate limiting can be enabled only
                        // after SECURITY_ENABLED is already true.
                        if(!isSecurityEnabled() && newVal){
                            throw new PropertyVetoException("Cannot enable Rate limiting with Security disabled. " +
                                    "Please enable SECURITY_ENABLED property, or try enabling Rate Limiting again.", evt);
                        }
                    }else if(PES_CONNECT_TIMEOUT.equals(propertyName) || PES_READ_TIMEOUT.equals(propertyName) || PES_ENDPOINT_URL.equals(propertyName)
                            || PES_RETRY_COUNT.equals(propertyName)) {
                        LOGGER.log(LogLevel.ERROR, PES_ERROR);
                        // The PES keys are logged at error level and then always vetoed.
                        throw new PropertyVetoException(PES_ERROR, evt);
                    }
                }
            });


            if (LOGGER.isInfoEnabled())
                LOGGER.log(LogLevel.INFO, "Bean " + categoryId + " created");

        } catch (RuntimeException e) {
            // Runtime exceptions, such as a NumberFormatException from a non-numeric external
            // integer, propagate as they are; checked ones like
            // DynamicBeanPropertyCreationException are wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Could not create bean for category " + categoryId, e);
        }
    }


    /**
     * Returns true only when an external value was used. Boolean.valueOf yields true only for
     * "true" in any case, so a value such as "1" stores false yet still counts as an override.
     */
    private boolean addFromExternalConfigOrDefault(String category, String propertyName, boolean dflt) throws DynamicBeanPropertyCreationException {
        boolean isExtCfgOverride = false;
        String val = fromExtConfig(category, propertyName);
        if(val != null) {
            isExtCfgOverride = true;
            m_configBean.addProperty(propertyName, Boolean.valueOf(val));
        } else
            m_configBean.addProperty(propertyName, dflt);
        return isExtCfgOverride;
    }

    /**
     * Integer.valueOf parses a decimal string and throws NumberFormatException for anything else.
     */
    private void addFromExternalConfigOrDefault(String category, String propertyName, int dflt) throws DynamicBeanPropertyCreationException {
        String val = fromExtConfig(category, propertyName);
        if(val != null)
            m_configBean.addProperty(propertyName, Integer.valueOf(val));
        else
            m_configBean.addProperty(propertyName, dflt);
    }

    private void addFromExternalConfigOrDefault(String category, String propertyName, String dflt) throws DynamicBeanPropertyCreationException {
        String val = fromExtConfig(category, propertyName);
        // The external string is stored as it is, even when empty.
        if(val != null)
            m_configBean.addProperty(propertyName, val);
        else
            m_configBean.addProperty(propertyName, dflt);
    }

    private static String fromExtConfig(String category, String propertyName) {
        // Callers treat a null result as absent and fall back to their default.
        return EXT_CONFIG.getProperty(category + DOT + propertyName);
    }
}
