/*
 * Checks how the dispatcher decorator names the URL transaction and logs the meta event for
 * ItemResource, which runs under the Options resource config with custom transaction naming
 * switched on. The app name and label system properties are set before the server starts because
 * they appear in the meta event as AppName and ManifestId. The recorder starts only after the
 * server, and each test clears it first, so the counts cover only that test's requests.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.common.constants.ApplicationOptions;
import org.mimevia.ginger.core.constants.CustomCalTransNameSetting;
import org.mimevia.ginger.server.internal.config.dynamicbean.ServletConfigBeanManager;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.ginger.test.logging.Options;

public class DefaultDispatcherDecoratorTest {

	private static ShellServer server;
	private static LogRecorder log;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("ebay.app.name", "shop");
		System.setProperty("ebay.app.label", "m42");
		// OPTIONS must be filled before Options.start, because the Options constructor copies
		// OPTIONS when the shell creates the resource config.
		Options.OPTIONS.put(ApplicationOptions.CUSTOM_CAL_TRANS_NAME_SETTING, CustomCalTransNameSetting.ON);
		server = Options.start();
		log = LogRecorder.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void namesTheTransactionFromResourceOperationAndLogsTheCosMetaEvent() throws Exception {
		log.clear();
		assertEquals("7", server.get("/items/7").body);
		// The calName of the ResourceOperation annotation on ItemResource.item gives /items/7 the
		// fixed name Ginger.ItemById.
		assertEquals(1, log.find("Transaction type=URL name=Ginger.ItemById status=0").size());
		assertEquals(1, log.find("Event type=URL name=COS.SvcProvider.Meta status=0 data=ResourceName=ItemResource"
				+ "&MethodName=item&AppName=shop&ManifestId=m42&isPublished=false").size());
	}

	@Test
	public void generatesTheNameFromThePathsAndMethodOnlyWhenTheSettingIsOn() throws Exception {
		log.clear();
		server.get("/items/global");
		// /items/global has no calName, so its name is built from the class path, the method path
		// and the HTTP method; the trailing space keeps longer names from matching.
		assertEquals(1, log.find("Transaction type=URL name=Ginger.items.global.GET ").size());
		// Worked example: "/items/" and "/{id}/x" with GET give items.{id}.x.GET, with the slashes
		// turned into dots, empty segments dropped and the braces kept.
		assertEquals("items.{id}.x.GET", new DefaultDispatcherDecorator(null).generateCALTransactionName("/items/", "/{id}/x", "GET"));
		// The setting is held per servlet bean, looked up by the holder name "shell". It is turned
		// OFF for a single request and then restored for the tests that follow.
		ServletConfigBeanManager.getInstance().getBean("shell").setCustomCalTransNameSetting("OFF");
		server.get("/items/7");
		ServletConfigBeanManager.getInstance().getBean("shell").setCustomCalTransNameSetting("ON");
		// With the setting OFF, the ItemById name is not used even though the annotation is
		// present.
		assertTrue(log.find("Ginger.ItemById").isEmpty());
		// The meta event is still logged for both requests, whatever the naming setting.
		assertEquals(2, log.find("COS.SvcProvider.Meta").size());
	}
}
