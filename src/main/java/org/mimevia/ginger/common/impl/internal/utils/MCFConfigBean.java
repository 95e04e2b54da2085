/*
 * Singleton dynamic configuration bean in the "org.mimevia.ginger.MCF" category that holds one
 * Boolean flag, MCF_ENABLED. The bean is built once, when the class loads. The flag is seeded at
 * that point, and only when the category has no value for it yet. isMCFEnabled reads the flag's
 * current value from the bean each time it is called.
 */
package org.mimevia.ginger.common.impl.internal.utils;

import com.ebay.kernel.bean.configuration.BeanConfigCategoryInfo;
import com.ebay.kernel.bean.configuration.DynamicConfigBean;
import com.ebay.kernel.configuration.ExternalConfiguration;
import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

/**
 * Dynamic configuration bean holding whether metric reporting (MCF) is on.
 * Off by default; external configuration may override it.
 */
public final class MCFConfigBean {

	private static final Logger LOGGER = Logger.getInstance(MCFConfigBean.class.getName());

	public static final String CATEGORY_GROUP = "org.mimevia.ginger";
	public static final String CATEGORY = CATEGORY_GROUP + ".MCF";

	// Property Keys
	public static final String MCF_ENABLED = "MCF_ENABLED";

	/**
	 * Created eagerly in the static initializer; an exception in the constructor surfaces as an
	 * ExceptionInInitializerError when the class is first used.
	 */
	private static final MCFConfigBean s_instance = new MCFConfigBean();

	private DynamicConfigBean m_configBean = null;

	public static MCFConfigBean getInstance() {
		return s_instance;
	}

	private MCFConfigBean() {
		try {
			BeanConfigCategoryInfo configCategory =
					BeanConfigCategoryInfo.createBeanConfigCategoryInfo(CATEGORY,
							CATEGORY,
							CATEGORY_GROUP,
							true, // persisted
							true, // mutable
							null, // no filter
							"Dynamic Config Bean for Ginger metric reporting (MCF)", // description
							false);

			m_configBean = new DynamicConfigBean(configCategory);
			m_configBean.setExternalMutable();

			// Seeds the flag only when the bean has no value for it yet. The seed comes from
			// external property "org.mimevia.ginger.MCF.MCF_ENABLED": "true" in any letter case
			// gives TRUE, any other text gives FALSE, and an absent property gives FALSE.
			if (!m_configBean.hasProperty(MCF_ENABLED)) {
				String val = ExternalConfiguration.getInstance().getProperty(CATEGORY + "." + MCF_ENABLED);
				m_configBean.addProperty(MCF_ENABLED, val != null ? Boolean.valueOf(val) : Boolean.FALSE);
			}

			if (LOGGER.isInfoEnabled())
				LOGGER.log(LogLevel.INFO, "Bean " + CATEGORY + " created");
		} catch (RuntimeException e) {
			// Runtime exceptions are rethrown unchanged, so only checked exceptions are wrapped in
			// the IllegalStateException below.
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Could not create bean for category " + CATEGORY, e);
		}
	}

	public boolean isMCFEnabled() {
		// Unboxes the property value; the constructor stores it as a Boolean.
		return (Boolean) m_configBean.getPropertyValue(MCF_ENABLED);
	}
}
