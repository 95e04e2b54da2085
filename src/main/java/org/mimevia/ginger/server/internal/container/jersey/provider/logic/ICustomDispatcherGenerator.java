/*
 * Contract for wrapping a Jersey RequestDispatcher in another dispatcher, as held by
 * CustomDispatcherRegistry.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import com.sun.jersey.spi.dispatch.RequestDispatcher;

public interface ICustomDispatcherGenerator {
    RequestDispatcher getDispatcher(RequestDispatcher dispatcher);
}
