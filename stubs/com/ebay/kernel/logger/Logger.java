// Stand-in for the eBay kernel logger (not served by any registry): hands on to java.util.logging.
package com.ebay.kernel.logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Level;

public final class Logger {

    private static final ConcurrentMap<String, Logger> LOGGERS = new ConcurrentHashMap<String, Logger>();

    private final String name;
    private final java.util.logging.Logger delegate;

    private Logger(String name) {
        this.name = name;
        this.delegate = java.util.logging.Logger.getLogger(name);
    }

    public static Logger getInstance(String name) {
        Logger logger = LOGGERS.get(name);
        if (logger == null) {
            Logger created = new Logger(name);
            logger = LOGGERS.putIfAbsent(name, created);
            if (logger == null) {
                logger = created;
            }
        }
        return logger;
    }

    public static Logger getInstance(Class<?> clazz) {
        return getInstance(clazz.getName());
    }

    public boolean isLogEnabled(LogLevel level) {
        return delegate.isLoggable(level.julLevel);
    }

    public boolean isInfoEnabled() {
        return isLogEnabled(LogLevel.INFO);
    }

    public boolean isDebugEnabled() {
        return isLogEnabled(LogLevel.DEBUG);
    }

    public void log(LogLevel level, String message) {
        write(level.julLevel, message, null);
    }

    public void log(LogLevel level, String message, Throwable t) {
        write(level.julLevel, message, t);
    }

    public void log(LogLevel level, Throwable t) {
        write(level.julLevel, String.valueOf(t), t);
    }

    public void log(Throwable t) {
        log(LogLevel.ERROR, t);
    }

    private void write(Level level, String message, Throwable t) {
        if (delegate.isLoggable(level)) {
            // the logger name stands for the source class (the stand-in would otherwise be taken for it)
            delegate.logp(level, name, null, message, t);
        }
    }
}
