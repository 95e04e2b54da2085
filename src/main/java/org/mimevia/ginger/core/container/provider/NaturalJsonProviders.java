/*
 * Providers wrapper handed to the JAXB JSON providers. Every lookup goes to the application's
 * providers, except JAXBContext resolvers. Those are wrapped so that a type the application gives
 * no context for gets a jersey-json natural-notation context. That context is built once per class
 * and cached in a static map shared by all instances.
 */
package org.mimevia.ginger.core.container.provider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Providers;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.api.json.JSONJAXBContext;

/**
 * The providers the JAXB JSON readers/writers are built with: a JAXB bean the application gives no
 * JAXB context for gets one in jersey-json's natural notation (numbers, booleans and arrays as such).
 */
final class NaturalJsonProviders implements Providers {

	/**
	 * A single immutable natural-notation configuration shared by every context built here.
	 */
	private static final JSONConfiguration NATURAL = JSONConfiguration.natural().build();

	/**
	 * Shared by all instances, keyed by bean class; entries are never evicted, and failed builds
	 * are not stored.
	 */
	private static final ConcurrentMap<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<Class<?>, JAXBContext>();

	private final Providers ps;

	NaturalJsonProviders(Providers ps) {
		this.ps = ps;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> ContextResolver<T> getContextResolver(Class<T> contextType, MediaType mediaType) {
		// The application's resolver is looked up first; resolvers for other context types are
		// returned unchanged, including null.
		final ContextResolver<T> appResolver = ps.getContextResolver(contextType, mediaType);
		if (contextType != JAXBContext.class) {
			return appResolver;
		}
		// A resolver is returned even when the application has none, so JAXBContext lookups always
		// reach the natural fallback.
		return (ContextResolver<T>) new ContextResolver<JAXBContext>() {
			@Override
			public JAXBContext getContext(Class<?> type) {
				JAXBContext context = appResolver != null ? (JAXBContext) appResolver.getContext(type) : null;
				// An application context wins; only a null one falls back to natural notation.
				return context != null ? context : naturalContext(type);
			}
		};
	}

	/**
	 * @return null when JAXB cannot handle the class: the provider then reports the JAXB error itself
	 */
	private static JAXBContext naturalContext(Class<?> type) {
		JAXBContext context = CONTEXTS.get(type);
		if (context == null) {
			// Two threads can both build a context for the same class. putIfAbsent then keeps the
			// first in the cache, while each thread returns the one it built.
			try {
				context = new JSONJAXBContext(NATURAL, type);
			} catch (JAXBException e) {
				// A failure is not cached, so the next lookup for the class tries again.
				return null;
			}
			CONTEXTS.putIfAbsent(type, context);
		}
		return context;
	}

	@Override
	public <T> MessageBodyReader<T> getMessageBodyReader(Class<T> type, Type genericType,
			Annotation[] annotations, MediaType mediaType) {
		// Reader, writer and exception mapper lookups go straight to the application's providers.
		return ps.getMessageBodyReader(type, genericType, annotations, mediaType);
	}

	@Override
	public <T> MessageBodyWriter<T> getMessageBodyWriter(Class<T> type, Type genericType,
			Annotation[] annotations, MediaType mediaType) {
		return ps.getMessageBodyWriter(type, genericType, annotations, mediaType);
	}

	@Override
	public <T extends Throwable> ExceptionMapper<T> getExceptionMapper(Class<T> type) {
		return ps.getExceptionMapper(type);
	}
}
