package org.mimevia.ginger.core;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Per-thread stack of the message contexts of the calls in progress.
 */
public final class CallTraceContext {

	private static final ThreadLocal<CallTraceContext> CONTEXT = new ThreadLocal<CallTraceContext>() {
		@Override
		protected CallTraceContext initialValue() {
			return new CallTraceContext();
		}
	};

	private final Deque<CommonMessageContext> stack = new ArrayDeque<CommonMessageContext>();

	private CallTraceContext() {
	}

	/**
	 * @return the call trace context of the current thread
	 */
	public static CallTraceContext get() {
		return CONTEXT.get();
	}

	public void push(CommonMessageContext ctx) {
		stack.push(ctx);
	}

	/**
	 * @return the removed top context, null when empty
	 */
	public CommonMessageContext pop() {
		return stack.pollFirst();
	}

	/**
	 * @return the top context, null when empty
	 */
	public CommonMessageContext peek() {
		return stack.peekFirst();
	}
}
