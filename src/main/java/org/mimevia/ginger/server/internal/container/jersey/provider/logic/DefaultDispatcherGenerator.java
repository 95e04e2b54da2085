/*
 * Factory that wraps each Jersey RequestDispatcher it is given in a new
 * DefaultDispatcherDecorator, which logs CAL data before delegating.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

import com.sun.jersey.spi.dispatch.RequestDispatcher;

public class DefaultDispatcherGenerator implements ICustomDispatcherGenerator {
    @Override
    public RequestDispatcher getDispatcher(RequestDispatcher dispatcher) {
        return new DefaultDispatcherDecorator(dispatcher);
    }
}
