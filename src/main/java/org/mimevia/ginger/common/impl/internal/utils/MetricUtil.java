/*
 * Static shortcuts that read the MCF flag from the MCFConfigBean singleton and the pool name from
 * MessageProcessor.
 */
package org.mimevia.ginger.common.impl.internal.utils;

import org.mimevia.ginger.server.internal.container.MessageProcessor;

public final class MetricUtil {

	private MetricUtil() {
	}

	public static boolean isMCFEnabled() {
		return MCFConfigBean.getInstance().isMCFEnabled();
	}

	public static String getPoolName() {
		return MessageProcessor.getPoolName();
	}
}
