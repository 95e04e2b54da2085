/*
 * Supplies the monitoring setup for Ginger. Metrics are named under the "Ginger" prefix, metric
 * definitions come from MetricDefs, and two storage providers are registered. getStorageProviders
 * builds a fresh map on each call, with each provider keyed by its class name.
 */
package org.mimevia.ginger.server.internal.config;

import java.util.HashMap;
import java.util.Map;

import org.mimevia.ginger.common.monitoring.MetricDefs;
import org.mimevia.service.core.impl.internal.monitoring.DiffSnapshotView;
import org.mimevia.service.core.impl.monitoring.DefaultMonitoringConfig;
import org.mimevia.service.core.impl.monitoring.storage.DiffBasedSnapshotCALLogger;
import org.mimevia.service.core.monitoring.MonitoringConfig;
import org.mimevia.service.core.monitoring.StorageProviderConfig;

public class GingerMonitoringConfig extends DefaultMonitoringConfig
implements MonitoringConfig {

	public static final String METRIC_PREFIX = "Ginger";
	
	public GingerMonitoringConfig() {
		super(METRIC_PREFIX);
	}

	@Override
	public Map<String, StorageProviderConfig> getStorageProviders() {
		Map<String, StorageProviderConfig> storageProviderConfigs =
			new HashMap<String, StorageProviderConfig>();
		
		StorageProviderConfig storageProviderConfig =
			new StorageProviderConfig();
		// The diff-based logger gets a calEventNamePrefix option set to the same prefix as the
		// metrics, so its events carry the same naming.
		storageProviderConfig.setClassname(
				new DiffBasedSnapshotCALLogger());
		storageProviderConfig.setName(DiffBasedSnapshotCALLogger.class.getName());
		Map<String, String> options = new HashMap<String, String>();
		options.put("calEventNamePrefix", METRIC_PREFIX);
    	storageProviderConfig.setOptions(options);
    	storageProviderConfigs.put(storageProviderConfig.getName(), storageProviderConfig);
		
		// The variable is reused for the second provider, the diff snapshot view, which is given
		// no options.
		storageProviderConfig =
			new StorageProviderConfig();
		storageProviderConfig.setClassname(
				new DiffSnapshotView());
		storageProviderConfig.setName(DiffSnapshotView.class.getName());
    	storageProviderConfigs.put(storageProviderConfig.getName(), storageProviderConfig);
		return storageProviderConfigs;
	}
	
	@Override
	public Class<?> getDefaultMetricDefsClass() {
		return MetricDefs.class;
	}
	
}
