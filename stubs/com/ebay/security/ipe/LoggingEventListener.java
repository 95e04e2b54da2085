// Stand-in for the eBay IPE event listener (not served by any registry): writes envelope failures through the kernel logger.
package com.ebay.security.ipe;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

public class LoggingEventListener {

    private final Logger logger;
    private final LogLevel level;

    public LoggingEventListener(Logger logger, LogLevel level) {
        this.logger = logger;
        this.level = level;
    }

    public void onError(String message, Throwable t) {
        if (logger.isLogEnabled(level)) {
            logger.log(level, message, t);
        }
    }
}
