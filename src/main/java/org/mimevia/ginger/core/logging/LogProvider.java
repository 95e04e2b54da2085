package org.mimevia.ginger.core.logging;

/**
 * The logging service (CAL) Ginger writes its transactions, events and errors to.
 */
public interface LogProvider {

	enum ErrorLevel {
		WARNING, EXCEPTION
	}

	/**
	 * Starts a transaction; it is written when completed.
	 */
	LogTransaction createTransaction(String type, String name);

	void logEvent(String type, String name, String status, String data);

	void logThrowable(ErrorLevel level, Throwable throwable);

	/**
	 * @return true when the throwable is not worth reporting as an error
	 */
	boolean suppressThrowable(Throwable throwable);
}
