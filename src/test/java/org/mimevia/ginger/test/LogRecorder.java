package org.mimevia.ginger.test;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Records what the framework logs (the kernel Logger stand-in hands on to java.util.logging).
 */
public class LogRecorder extends Handler {

	private final List<String> messages = new ArrayList<String>();

	/**
	 * Added to the root logger, so it sees every record that propagates to the root.
	 */
	public static LogRecorder start() {
		LogRecorder recorder = new LogRecorder();
		Logger.getLogger("").addHandler(recorder);
		return recorder;
	}

	public void stop() {
		Logger.getLogger("").removeHandler(this);
	}

	@Override
	public synchronized void publish(LogRecord record) {
		// This is the raw message, before any parameters are formatted in.
		messages.add(record.getMessage());
	}

	/** The messages logged so far that contain the given text. */
	public synchronized List<String> find(String text) {
		List<String> found = new ArrayList<String>();
		for (String message : messages) {
			if (message != null && message.contains(text)) {
				found.add(message);
			}
		}
		return found;
	}

	public synchronized void clear() {
		messages.clear();
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
