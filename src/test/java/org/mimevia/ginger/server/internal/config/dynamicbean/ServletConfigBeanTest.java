/*
 * Checks that system properties override the application options of a servlet's dynamic
 * configuration bean. Property names have the form prefix, servlet name, setting. The first test
 * sets payload logging for servlet shell before the server starts, so the server has them when it
 * reads its configuration. The second test builds the bean of servlet rules directly.
 */
package org.mimevia.ginger.server.internal.config.dynamicbean;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ebay.kernel.bean.configuration.DynamicConfigBean;
import com.ebay.kernel.bean.configuration.PropertyUpdateStatus;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;

public class ServletConfigBeanTest {

	private static ShellServer server;
	private static LogRecorder log;

	@BeforeClass
	public static void start() throws Exception {
		// external configuration of the servlet "shell"; the default application options say OFF and 4096
		System.setProperty("org.mimevia.ginger.shell.REQUEST_PAYLOAD_LOGGING_SETTING", "ERROR_ONLY");
		// This limit of 3 is why the failing call below logs only abc out of abcdef.
		System.setProperty("org.mimevia.ginger.shell.REQUEST_PAYLOAD_MAX_SIZE", "3");
		System.setProperty("org.mimevia.ginger.rules.PES_RL_ENABLED", "true");
		server = ShellServer.start("org.mimevia.ginger.test.logging");
		// Recording starts after startup, so only the lines from the test requests are found.
		log = LogRecorder.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void externalConfigurationOverridesTheApplicationOptions() throws Exception {
		assertEquals(200, server.call("POST", "/items", "hello", "Content-Type", "text/plain").status);
		assertTrue(log.find("Payload").isEmpty()); // ERROR_ONLY: the call succeeded (response payload logging is OFF)
		// Under ERROR_ONLY, the 500 from /items/fail is what causes the request payload to be
		// logged, cut to 3 characters.
		assertEquals(500, server.call("POST", "/items/fail", "abcdef", "Content-Type", "text/plain").status);
		assertEquals(asList("Event type=URL name=RequestPayload status=0 data=abc"), log.find("Payload"));
	}

	@Test
	public void rateLimitingFollowsSecurityAndPesPropertiesAreVetoed() throws Exception {
		ServletConfigBean bean = new ServletConfigBean("rules");
		// The PES_RL_ENABLED property set for rules above counts as an external override and turns
		// rate limiting on.
		assertTrue(bean.isRateLimitingOverriddenByExtCfg());
		assertTrue(bean.isRateLimitingEnabled());
		assertFalse(bean.isSecurityEnabled());
		assertEquals(PropertyUpdateStatus.UPDATED, bean.setSecurityEnabled(true));
		assertEquals(PropertyUpdateStatus.UPDATED, bean.setSecurityEnabled(false));
		assertFalse(bean.isRateLimitingEnabled());
		// While security is off, turning rate limiting on is vetoed. Once security is back on, the
		// same change is accepted.
		assertEquals(PropertyUpdateStatus.VETOED, bean.setRateLimitingEnabled(true));
		assertEquals(PropertyUpdateStatus.UPDATED, bean.setSecurityEnabled(true));
		assertEquals(PropertyUpdateStatus.UPDATED, bean.setRateLimitingEnabled(true));
		Field field = ServletConfigBean.class.getDeclaredField("m_configBean");
		field.setAccessible(true);
		DynamicConfigBean store = (DynamicConfigBean) field.get(bean);
		// The underlying config bean is reached by reflection on m_configBean, and it vetoes every
		// policy service setting, even a plain value of 1.
		for (String pes : asList("PES_ENDPOINT", "PES_CONNECT_TIMEOUT", "PES_READ_TIMEOUT", "PES_RETRY_COUNT")) {
			assertEquals(PropertyUpdateStatus.VETOED, store.setPropertyValue(pes, "1"));
		}
	}
}
