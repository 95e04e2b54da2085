// Stand-in for the eBay kernel log levels (not served by any registry): each names its java.util.logging level.
package com.ebay.kernel.logger;

import java.util.logging.Level;

public enum LogLevel {
    DEBUG(Level.FINE),
    INFO(Level.INFO),
    WARN(Level.WARNING),
    ERROR(Level.SEVERE),
    FATAL(Level.SEVERE);

    final Level julLevel;

    LogLevel(Level julLevel) {
        this.julLevel = julLevel;
    }
}
