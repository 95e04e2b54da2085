package org.mimevia.ginger.server.internal.util;

import java.util.List;

import org.mimevia.ginger.core.logging.LogEvent;

/**
 * Log Event.
 *
 */
public final class LogEventHolder implements LogEvent {
    /**
     * Every name gets this prefix, so init("t", "Call") stores "Ginger.Call".
     */
    final private static String NAME_PREFIX = "Ginger.";
    private String type;
    private String name;
    private String status;
    private Throwable throwable;
    private final StringBuilder data = new StringBuilder();

    @Override
    public void init(String type, String name) {
        this.type = type;
        this.name = NAME_PREFIX + name;
    }

    @Override
    public void complete() {
        // do nothing
    }

    @Override
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void setStatus(List<Throwable> throwables) {
        // A null or empty list sets status "0". Otherwise only the last throwable is kept, and
        // status is left unchanged.
        if (throwables == null || throwables.size() == 0) {
            setStatus("0");
        } else {
            this.throwable = throwables.get(throwables.size() - 1);
        }
    }

    @Override
    public void addData(String message) {
        addData("message", message);
    }

    @Override
    public void addData(String key, String value) {
        // Pairs are joined like a query string, so addData("a","1") then addData("b","2") gives
        // "a=1&b=2". Keys and values are not escaped, so an "&" or "=" inside them makes the split
        // ambiguous.
        if (data.length() != 0) {
            data.append("&");
        }
        data.append(key);
        data.append("=");
        data.append(value);
    }

    /**
     * Checks if this instance has an exception.
     *
     * @return true if it has an exception, otherwise false
     */
    public boolean hasException() {
        return throwable != null;
    }

    /**
     * Gets the name.
     *
     * @return the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the type.
     *
     * @return the type.
     */
    public String getType() {
        return type;
    }

    /**
     * Gets the status.
     *
     * @return the status.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Gets the data.
     *
     * @return the data.
     */
    public String getData() {
        return data.toString();
    }

    /**
     * Gets the exception.
     *
     * @return the exception.
     */
    public Throwable getException() {
        return throwable;
    }
}
