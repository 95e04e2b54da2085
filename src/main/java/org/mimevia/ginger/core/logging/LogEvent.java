package org.mimevia.ginger.core.logging;

import java.util.List;

/**
 * A log event: type, name, status and data.
 */
public interface LogEvent {

	void init(String type, String name);

	void complete();

	void setStatus(String status);

	void setStatus(List<Throwable> throwables);

	void addData(String message);

	void addData(String key, String value);
}
