/*
 * Implements LogProvider and LogTransaction with methods that ignore their arguments, so code can
 * open transactions and log events and throwables without first checking whether logging is on.
 */
package org.mimevia.ginger.core.logging.impl;

import java.util.List;

import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.core.logging.LogTransaction;

/**
 * The log provider used when logging is disabled: writes nothing.
 */
public class NullLogProviderImpl implements LogProvider {

	@Override
	public LogTransaction createTransaction(String type, String name) {
		// Each call returns a new transaction whose methods all do nothing, so calling complete()
		// or never calling it gives the same result.
		return new NullLogTransactionImpl();
	}

	@Override
	public void logEvent(String type, String name, String status, String data) {
	}

	@Override
	public void logThrowable(ErrorLevel level, Throwable throwable) {
	}

	@Override
	public boolean suppressThrowable(Throwable throwable) {
		// Returns false for every throwable, so no throwable is ever reported as suppressed.
		return false;
	}

	/**
	 * A transaction that writes nothing.
	 */
	public static class NullLogTransactionImpl implements LogTransaction {

		@Override
		public void setStatus(String status) {
		}

		@Override
		public void setStatus(List<Throwable> throwables) {
		}

		@Override
		public void addData(String key, String value) {
		}

		@Override
		public void complete() {
		}
	}
}
