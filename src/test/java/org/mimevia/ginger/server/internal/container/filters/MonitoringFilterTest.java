/*
 * Turns on the MCF metrics through a system property and starts the app test application. It sends
 * one POST and two GETs of /things, plus one GET of an unknown path, then reads the collected
 * metrics directly. One test checks the snapshot values, and checks that
 * DiffBasedSnapshotCALLogger logs only the metrics that changed since its previous save. The other
 * test checks the metric groups kept for each set of dimensions.
 */
package org.mimevia.ginger.server.internal.container.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mimevia.ginger.common.monitoring.GingerServer10MinMetrics;
import org.mimevia.ginger.common.monitoring.GingerServer1MinMetrics;
import org.mimevia.ginger.common.monitoring.GingerServerMetrics;
import org.mimevia.ginger.server.internal.config.GingerMonitoringConfig;
import org.mimevia.ginger.test.LogRecorder;
import org.mimevia.ginger.test.ShellServer;
import org.mimevia.service.core.impl.monitoring.storage.DiffBasedSnapshotCALLogger;
import org.mimevia.service.core.monitoring.StorageProviderConfig;
import org.mimevia.service.core.monitoring.util.MetricCollectionHelper;
import org.mimevia.service.core.monitoring.value.MetricValue;

/** Metrics of MonitoringFilter and MessageProcessor, read without waiting for the minute's report. */
public class MonitoringFilterTest {

	private static ShellServer server;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("org.mimevia.ginger.MCF.MCF_ENABLED", "true");
		server = ShellServer.start("org.mimevia.ginger.test.app");
		server.call("POST", "/things", "{\"name\":\"cup\",\"size\":2}", "Content-Type", "application/json");
		server.get("/things");
		server.get("/things");
		server.get("/nothing");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	@Test
	public void collectsOperationMetricsAndTheStorageProviderLogsWhatChanged() throws Exception {
		Map<String, MetricValue> snapshot = MetricCollectionHelper.getServerMetricCollectorHelper().getSnapshot();
		assertEquals("sum=2", snapshot.get("Ginger.Calls[things.GET]").toString());
		assertTrue(snapshot.get("Ginger.Time.Total[things.POST]").toString().startsWith("count=1,"));
		// The unknown path is counted as one error under the resource name __INVALID__.
		assertEquals("sum=1", snapshot.get("Ginger.Err.Total[__INVALID__.GET]").toString());
		StorageProviderConfig config = new GingerMonitoringConfig().getStorageProviders()
				.get(DiffBasedSnapshotCALLogger.class.getName());
		DiffBasedSnapshotCALLogger provider = new DiffBasedSnapshotCALLogger();
		// The provider is set up with the name and options that GingerMonitoringConfig registers
		// under its class name.
		provider.init(config.getName(), config.getOptions());
		LogRecorder log = LogRecorder.start();
		// With no earlier save to compare against, this first save logs the GET count of 2.
		provider.saveMetricSnapshot(System.currentTimeMillis(), snapshot);
		assertEquals(1, log.find("Ginger.Metrics Ginger.Calls[things.GET] sum=2").size());
		// A HEAD call changes the snapshot; clearing the log after it leaves only the second
		// save's lines.
		server.call("HEAD", "/things", null);
		log.clear();
		provider.saveMetricSnapshot(System.currentTimeMillis(), MetricCollectionHelper.getServerMetricCollectorHelper().getSnapshot());
		assertEquals(1, log.find("Ginger.Metrics Ginger.Calls[things.HEAD] sum=1").size());
		// The GET count did not change between the two saves, so the second save logs nothing for
		// it.
		assertTrue(log.find("things.GET").isEmpty());
	}

	@Test
	public void fillsTheMcfMetricGroupsPerDimensionSet() throws Exception {
		GingerServer1MinMetrics get = (GingerServer1MinMetrics) group("GET", "things", "60");
		// Two GETs of /things, both answered with 200 and neither counted as an error.
		assertEquals(2, get.getAndResetCallCount());
		assertEquals(2, get.getAndResetHttpStatus200Count());
		assertEquals(0, get.getAndResetErrorCount());
		GingerServer1MinMetrics invalid = (GingerServer1MinMetrics) group("GET", "__INVALID__", "60");
		assertEquals(1, invalid.getAndResetErrorCount());
		assertEquals(1, invalid.getAndResetHttpStatus4XXCount());
		GingerServer10MinMetrics post = (GingerServer10MinMetrics) group("POST", "things", "600");
		// Only an upper bound is checked: reading one small JSON body must take less than a
		// second.
		long deserializationMillis = post.getAndResetDeserializationTime();
		assertTrue(deserializationMillis + "ms", deserializationMillis < 1000);
	}

	/**
	 * Looks a group up by the same sorted dimension map the server fills: operation, resource, an
	 * interval of 60 or 600 matching the 1-minute and 10-minute groups, and the pool.
	 */
	private static GingerServerMetrics group(String operation, String service, String interval) {
		SortedMap<String, String> dimensions = new TreeMap<String, String>();
		dimensions.put("Operation", operation);
		dimensions.put("Service", service);
		dimensions.put("interval", interval);
		dimensions.put("pool", "unknown");
		return (GingerServerMetrics) GingerServerMetrics.getMetricGroup("SERVICES", "GINGER_Server", dimensions);
	}
}
