/*
 * Single lazily created log provider that suppresses throwables whose message shows the client
 * aborted the connection.
 */
package org.mimevia.ginger.server.internal.container;

import org.mimevia.ginger.core.logging.impl.CalLogProviderImpl;

public class ServerCalLogProviderImpl extends CalLogProviderImpl {

	protected ServerCalLogProviderImpl() {
	}

	/**
	 * JVM class initialisation creates INSTANCE once, on the first getInstance call.
	 */
	private static class InstanceHolder {

		private static final ServerCalLogProviderImpl INSTANCE = new ServerCalLogProviderImpl();
	}

	public static ServerCalLogProviderImpl getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	@Override
	public boolean suppressThrowable(Throwable thr) {
		// A null message is never suppressed. A match needs the ClientAbortException text plus one
		// of the two connection-drop phrases.
		String exMsg = thr.getMessage();
		return exMsg != null && exMsg.contains("ClientAbortException") && 
				(exMsg.contains("Connection reset by peer") || 
						exMsg.contains("Software caused connection abort")
						);
	}
}
