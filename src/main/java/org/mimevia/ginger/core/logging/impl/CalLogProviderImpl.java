/*
 * LogProvider that writes Ginger's transactions, events and throwables to the kernel logger. A
 * transaction claims the thread's CAL top transaction when that one is still unnamed. The top
 * transaction's name and data are taken back when the transaction completes. Events and throwables
 * are logged immediately, and no throwable is ever suppressed.
 */
package org.mimevia.ginger.core.logging.impl;

import com.ebay.kernel.calwrapper.CalTransaction;
import com.ebay.kernel.calwrapper.CalTransactionHelper;
import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.core.logging.LogTransaction;
import org.mimevia.ginger.server.internal.util.LogEventHolder;

/**
 * The logging service (CAL) provider: transactions are written when they complete,
 * events and throwables at once.
 */
public class CalLogProviderImpl implements LogProvider {

	private static final Logger LOGGER = Logger.getInstance(CalLogProviderImpl.class.getName());

	/**
	 * Protected, so only subclasses and this package can create the provider.
	 */
	protected CalLogProviderImpl() {
	}

	@Override
	public LogTransaction createTransaction(String type, String name) {
		return new CalLogTransaction(type, name);
	}

	@Override
	public void logEvent(String type, String name, String status, String data) {
		// Events go only to the kernel logger, and only when INFO is enabled.
		if (LOGGER.isLogEnabled(LogLevel.INFO)) {
			LOGGER.log(LogLevel.INFO, "Event type=" + type + " name=" + name + " status=" + status
					+ " data=" + data);
		}
	}

	@Override
	public void logThrowable(ErrorLevel level, Throwable throwable) {
		// WARNING maps to WARN; every other level, that is EXCEPTION, maps to ERROR.
		LogLevel logLevel = level == ErrorLevel.WARNING ? LogLevel.WARN : LogLevel.ERROR;
		if (LOGGER.isLogEnabled(logLevel)) {
			LOGGER.log(logLevel, "Error level=" + level + " " + throwable, throwable);
		}
	}

	@Override
	public boolean suppressThrowable(Throwable throwable) {
		// Never suppresses, so every throwable is reported.
		return false;
	}

	/**
	 * The first transaction of a thread is its CAL top transaction: others (the
	 * dispatcher, the request id filter) may rename it or add data to it.
	 */
	private static final class CalLogTransaction implements LogTransaction {

		private final LogEventHolder event = new LogEventHolder();
		/**
		 * Taken at construction, so the reported duration runs from creation to complete().
		 */
		private final long start = System.nanoTime();
		private CalTransaction top;

		CalLogTransaction(String type, String name) {
			event.init(type, name);
			CalTransaction current = CalTransactionHelper.getTopTransaction();
			// Only an unnamed top transaction is claimed and given this event's name; later
			// transactions on the thread leave top null.
			if (current.getName() == null) {
				top = current;
				top.setName(event.getName());
			}
		}

		@Override
		public void setStatus(String status) {
			event.setStatus(status);
		}

		@Override
		public void setStatus(List<Throwable> throwables) {
			event.setStatus(throwables);
		}

		@Override
		public void addData(String key, String value) {
			event.addData(key, value);
		}

		@Override
		public void complete() {
			// The event is completed before the top transaction's data is merged into it.
			event.complete();
			String name = event.getName();
			if (top != null) {
				// The top transaction's name is used because others may have renamed it; its data
				// entries are copied into the event before it is completed.
				name = top.getName();
				for (Map.Entry<String, String> data : top.getData().entrySet()) {
					event.addData(data.getKey(), data.getValue());
				}
				CalTransactionHelper.completeTopTransaction();
			}
			if (LOGGER.isLogEnabled(LogLevel.INFO)) {
				// A recorded exception takes the place of the status text.
				String status = event.hasException() ? String.valueOf(event.getException()) : event.getStatus();
				// Nanoseconds become milliseconds with three decimals: 1,234,567 ns gives "1.235".
				// Locale.ROOT keeps the decimal point a dot.
				String duration = String.format(Locale.ROOT, "%.3f", (System.nanoTime() - start) / 1e6);
				LOGGER.log(LogLevel.INFO, "Transaction type=" + event.getType() + " name=" + name
						+ " status=" + status + " duration=" + duration + "ms data=" + event.getData());
			}
		}
	}
}
