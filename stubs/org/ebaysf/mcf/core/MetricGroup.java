// Stand-in for the MCF metric group (not served by any registry): a group of @Metric values keyed by domain, name and dimensions, with the registry of groups added to a reporter.
package org.ebaysf.mcf.core;

import java.util.Arrays;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public abstract class MetricGroup {

    private static final ConcurrentMap<List<Object>, MetricGroup> GROUPS = new ConcurrentHashMap<List<Object>, MetricGroup>();

    private final String domain;
    private final String name;
    private final SortedMap<String, String> dimensions;

    protected MetricGroup(String domain, String name, SortedMap<String, String> dimensions) {
        this.domain = domain;
        this.name = name;
        this.dimensions = new TreeMap<String, String>(dimensions);
    }

    /** The registered group of that key, null when none was added to a reporter. */
    public static MetricGroup getMetricGroup(String domain, String name, SortedMap<String, String> dimensions) {
        return GROUPS.get(key(domain, name, dimensions));
    }

    /**
     * Registers the group under its key (reporters call it).
     *
     * @throws IllegalArgumentException when a group of the same key is registered already
     */
    public static void register(MetricGroup group) {
        if (GROUPS.putIfAbsent(key(group.domain, group.name, group.dimensions), group) != null) {
            throw new IllegalArgumentException("Metric group already registered: " + group);
        }
    }

    private static List<Object> key(String domain, String name, SortedMap<String, String> dimensions) {
        return Arrays.<Object>asList(domain, name, new TreeMap<String, String>(dimensions));
    }

    public String getDomain() {
        return domain;
    }

    public String getName() {
        return name;
    }

    public SortedMap<String, String> getDimensions() {
        return dimensions;
    }

    public abstract Resolution getResolution();

    /** Asked before each report: false skips it. */
    public boolean preReport() {
        return true;
    }

    /** Called after each report. */
    public void postReport() {
    }

    @Override
    public String toString() {
        return domain + "/" + name + dimensions;
    }
}
