/*
 * Runs one daemon thread that, every minute, takes a snapshot of the server metric values and
 * passes it with the current time to each storage provider built from the monitoring config.
 * initializeServer builds the providers by reflection, leaving out any that fail, and then
 * schedules the task. Later calls return at once. Each run fetches the server
 * MetricCollectionHelper again and skips itself when there is none.
 */
package org.mimevia.service.core.impl.monitoring;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.mimevia.service.core.monitoring.MetricsStorageProvider;
import org.mimevia.service.core.monitoring.MonitoringConfigManager;
import org.mimevia.service.core.monitoring.StorageProviderConfig;
import org.mimevia.service.core.monitoring.util.MetricCollectionHelper;
import org.mimevia.service.core.monitoring.value.MetricValue;

/**
 * Once a minute, hands a snapshot of the server's metric values to the configured storage providers
 * (on a daemon thread).
 */
public final class DefaultMonitoringSystem {

	private static final Logger LOGGER = Logger.getInstance(DefaultMonitoringSystem.class.getName());

	/**
	 * Used as both the initial delay and the period, so the first snapshot comes one minute after
	 * initializeServer.
	 */
	private static final long SNAPSHOT_INTERVAL_MINUTES = 1;

	/**
	 * Assigned under the class lock, and non-null marks that initialization has already run.
	 */
	private static ScheduledExecutorService s_scheduler;

	private DefaultMonitoringSystem() {
		// no instances
	}

	public static synchronized void initializeServer(MonitoringConfigManager configManager) {
		// A second call is ignored even if it passes a different config manager.
		if (s_scheduler != null) {
			return;
		}
		final List<MetricsStorageProvider> providers = createProviders(
				configManager.getMonitoringConfig().getStorageProviders());
		// A daemon thread does not keep the JVM running at exit.
		s_scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "MonitoringSnapshot");
				thread.setDaemon(true);
				return thread;
			}
		});
		s_scheduler.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				saveSnapshot(providers);
			}
		}, SNAPSHOT_INTERVAL_MINUTES, SNAPSHOT_INTERVAL_MINUTES, TimeUnit.MINUTES);
	}

	private static List<MetricsStorageProvider> createProviders(Map<String, StorageProviderConfig> configs) {
		List<MetricsStorageProvider> providers = new ArrayList<MetricsStorageProvider>();
		// A provider whose class cannot be loaded, instantiated, cast or initialized is logged and
		// left out, so the list may end up empty.
		for (StorageProviderConfig config : configs.values()) {
			try {
				// The class needs a no-argument constructor, and a class that does not implement
				// MetricsStorageProvider fails the cast, which is caught below.
				MetricsStorageProvider provider = (MetricsStorageProvider) Class.forName(config.getClassname())
						.getDeclaredConstructor().newInstance();
				provider.init(config.getName(), config.getOptions());
				providers.add(provider);
			} catch (Exception e) {
				LOGGER.log(LogLevel.ERROR, "Cannot create metrics storage provider " + config.getName(), e);
			}
		}
		return providers;
	}

	private static void saveSnapshot(List<MetricsStorageProvider> providers) {
		MetricCollectionHelper helper = MetricCollectionHelper.getServerMetricCollectorHelper();
		// When there is no helper, this run saves nothing and the next scheduled run tries again.
		if (helper == null) {
			return;
		}
		Map<String, MetricValue> snapshot = helper.getSnapshot();
		// Every provider receives the same snapshot map and the same timestamp.
		long now = System.currentTimeMillis();
		for (MetricsStorageProvider provider : providers) {
			try {
				provider.saveMetricSnapshot(now, snapshot);
			} catch (Throwable t) {
				// a failing provider must not stop the schedule
				LOGGER.log(LogLevel.ERROR, "Metrics storage provider " + provider.getClass().getName() + " failed", t);
			}
		}
	}
}
