// Stand-in for the MCF reporting resolutions (not served by any registry): how often a metric group is reported.
package org.ebaysf.mcf.core;

import java.util.concurrent.TimeUnit;

public enum Resolution {
    ONE_MINUTE(TimeUnit.MINUTES.toMillis(1)),
    TEN_MINUTES(TimeUnit.MINUTES.toMillis(10));

    private final long periodMillis;

    Resolution(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    public long getPeriodMillis() {
        return periodMillis;
    }
}
