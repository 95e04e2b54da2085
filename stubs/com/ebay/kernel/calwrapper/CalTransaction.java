// Stand-in for a transaction of the eBay CAL logging service (not served by any registry): a name and its data.
package com.ebay.kernel.calwrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class CalTransaction {

    private volatile String name;
    private final Map<String, String> data = new LinkedHashMap<String, String>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized void addData(String key, String value) {
        data.put(key, value);
    }

    public synchronized Map<String, String> getData() {
        return new LinkedHashMap<String, String>(data);
    }

    @Override
    public synchronized String toString() {
        return "CalTransaction[" + name + ", " + data + "]";
    }
}
