/*
 * Catch-all mapper that turns any Throwable reaching the container into a response. It logs
 * through the request's message context when one is present. A WebApplicationException keeps its
 * status, but its entity is replaced with the cause's message. Other exceptions go to whatever
 * mapper is registered for their cause; failing that, the code builds a 500 response or defers to
 * the resource configuration's unhandled-exception response.
 */
package org.mimevia.ginger.server.internal.container.provider;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;
import com.sun.jersey.api.NotFoundException;
import com.sun.jersey.core.spi.factory.ResponseBuilderImpl;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;
import javax.ws.rs.ext.Providers;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.logging.LogProvider;

@Provider
public class GingerExceptionMapper implements ExceptionMapper<Throwable> {
	private static final Logger LOGGER = Logger
			.getInstance(GingerExceptionMapper.class.getName());

	@Context
	private Providers providers;

	@Context
	private HttpServletRequest request;

	public Response toResponse(Throwable exception) {
		MessageContext context = (MessageContext) this.request
				.getAttribute("org.mimevia.ginger.internal.message.context");
		if (context != null) {
			LogProvider logProvider = (LogProvider) context
					.getProperty("org.mimevia.ginger.internal.log.provider");
			// The log provider decides whether the local error log is skipped, but the throwable
			// is reported to the provider either way.
			if (!logProvider.suppressThrowable(exception)) {
				LOGGER.log(LogLevel.ERROR, exception);
			}
			logProvider.logThrowable(
					LogProvider.ErrorLevel.EXCEPTION, exception);
		} else {
			LOGGER.log(LogLevel.WARN, "Ginger context should not be null here");
		}
		//if exception instance of WebApplicationException, keep its response and
		//set the entity to the cause message or a default message
		if (exception instanceof WebApplicationException) {
			// A not-found exception sets the invalid-resource property on the context; without a
			// context the flag is not set.
			if ((context != null) && ((exception instanceof NotFoundException))) {
				context.setProperty("org.mimevia.ginger.internal.invalid.resource", Boolean.valueOf(true));
			}

			WebApplicationException wae = (WebApplicationException) exception;
			Response response = wae.getResponse();
			Throwable cause = wae.getCause();
			// The builder copies the original response, so its status and headers stay and only
			// the entity is replaced below.
			Response.ResponseBuilder resBuilder = Response.fromResponse(response);

			decorateResBuilderWithCause(
					resBuilder,
					cause,
					"Unexpected error occurred, please contact resource provider");
			response = resBuilder.build();
			return response;
		}
		// Example: a Throwable wrapping an AccessDeniedException is handed to the mapper found for
		// that cause class, and that mapper's response is returned directly.
		if (exception.getCause() != null) {
			ExceptionMapper mapper = this.providers
					.getExceptionMapper(exception.getCause().getClass());
			if (mapper != null) {
				if (LOGGER.isLogEnabled(LogLevel.INFO)) {
					LOGGER.log(LogLevel.INFO,
							"ExceptionMapper found for cause "
									+ mapper.getClass().getName());
				}
				return mapper.toResponse(exception.getCause());
			}
		}

		if (LOGGER.isLogEnabled(LogLevel.INFO)) {
			LOGGER.log(LogLevel.INFO,
					"ExceptionMapper is not defined for Exception "
							+ exception.getClass().getName());
		}

		// Without a context there is no resource configuration to ask, so a 500 response is built
		// here with the cause's message or the fallback text as its entity.
		if (context == null) {
			LOGGER.log(LogLevel.ERROR, exception);
			Response.ResponseBuilder builder = new ResponseBuilderImpl();
			builder.status(Response.Status.INTERNAL_SERVER_ERROR);

			decorateResBuilderWithCause(
					builder,
					exception.getCause(),
					"Unexpected error occurred, Ginger context is null. Please contact resource provider");
			return builder.build();
		}

		return context.getResourceConfig().getUnhandledExceptionResponse(
				exception);
	}

	/**
	 * Sets the entity to the cause's message when both the cause and its message are non-null;
	 * otherwise the given fallback message is used.
	 */
	protected void decorateResBuilderWithCause(
			Response.ResponseBuilder resBuilder, Throwable cause, String message) {
		if ((cause != null) && (cause.getMessage() != null))
			resBuilder.entity(cause.getMessage());
		else
			resBuilder.entity(message);
	}
}
