/*
 * Lifecycle methods and two error flags shared by the request and response filter interfaces.
 */
package org.mimevia.ginger.server.internal.container.filters;

public interface GingerFilter {

	public void init();

	public boolean continueOnInitError();

	public boolean continueOnError();

	public void destroy();



}
