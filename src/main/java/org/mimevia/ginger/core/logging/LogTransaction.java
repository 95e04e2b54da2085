package org.mimevia.ginger.core.logging;

import java.util.List;

/**
 * A transaction of the logging service, written when completed.
 */
public interface LogTransaction {

	void setStatus(String status);

	/**
	 * Sets the status from the errors of the transaction (none: success).
	 */
	void setStatus(List<Throwable> throwables);

	void addData(String key, String value);

	void complete();
}
