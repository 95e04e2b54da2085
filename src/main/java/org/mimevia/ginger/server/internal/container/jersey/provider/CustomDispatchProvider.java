/*
 * Wraps Jersey's resource method dispatch provider so that each dispatcher it creates is passed
 * through the dispatcher generator of the CustomDispatcherRegistry instance. Jersey then uses
 * whatever dispatcher that generator returns.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider;

import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.spi.container.ResourceMethodDispatchAdapter;
import com.sun.jersey.spi.container.ResourceMethodDispatchProvider;
import com.sun.jersey.spi.dispatch.RequestDispatcher;

import javax.ws.rs.ext.Provider;

import org.mimevia.ginger.server.internal.container.jersey.provider.logic.CustomDispatcherRegistry;

/**
 * Routes every resource method dispatch through the dispatcher of the CustomDispatcherRegistry.
 */
public final class CustomDispatchProvider {

	/**
	 * Serves only as the holder of the nested adapter, so it is never instantiated.
	 */
	private CustomDispatchProvider() {
	}

	@Provider
	public static class CustomDispatchAdapter implements ResourceMethodDispatchAdapter {

		@Override
		public ResourceMethodDispatchProvider adapt(final ResourceMethodDispatchProvider provider) {
			return new ResourceMethodDispatchProvider() {
				@Override
				public RequestDispatcher create(AbstractResourceMethod method) {
					RequestDispatcher dispatcher = provider.create(method);
					// A null from the wrapped provider is passed on unwrapped, since there is no
					// dispatcher to hand to the generator.
					if (dispatcher == null) {
						return null;
					}
					// The registry is read on every create call, so a method's dispatcher is built
					// by the generator in place at that moment.
					return CustomDispatcherRegistry.getInstance().getDispatcherGenerator().getDispatcher(dispatcher);
				}
			};
		}
	}
}
