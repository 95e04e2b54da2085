// Stand-in for the MCF CAL heartbeat reporter (not served by any registry): registers metric groups and logs their @Metric values each resolution period.
package org.ebaysf.mcf.reporter.cal;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.ebaysf.mcf.annotation.Metric;
import org.ebaysf.mcf.core.MetricGroup;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

public class HcCalHeartbeatReporter {

    private static final Logger LOGGER = Logger.getInstance(HcCalHeartbeatReporter.class.getName());

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "mcf-heartbeat-reporter");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private final String domain;

    public HcCalHeartbeatReporter(String domain) {
        this.domain = domain;
    }

    /**
     * Registers the group (so {@link MetricGroup#getMetricGroup} finds it) and reports it each period of its resolution.
     *
     * @throws IllegalArgumentException when a group of the same key is registered already
     */
    public void add(final MetricGroup group) {
        MetricGroup.register(group);
        long period = group.getResolution().getPeriodMillis();
        SCHEDULER.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                report(group);
            }
        }, period, period, TimeUnit.MILLISECONDS);
    }

    /** When the group agrees, logs one line with every @Metric value (by metric name), then lets the group close the period. */
    void report(MetricGroup group) {
        try {
            if (!group.preReport()) {
                return;
            }
            Map<String, Object> values = new TreeMap<String, Object>();
            for (Method method : group.getClass().getMethods()) {
                Metric metric = method.getAnnotation(Metric.class);
                if (metric != null && method.getParameterTypes().length == 0) {
                    values.put(metric.name(), method.invoke(group));
                }
            }
            if (LOGGER.isInfoEnabled()) {
                LOGGER.log(LogLevel.INFO, "Heartbeat " + domain + " " + group.getName() + " "
                        + group.getDimensions() + " " + values);
            }
            group.postReport();
        } catch (Throwable t) {
            // a periodic task that throws is never run again
            LOGGER.log(LogLevel.ERROR, "Could not report metric group " + group, t);
        }
    }
}
