/*
 * Turns a Spring Security access-denied exception raised while handling a request into an HTTP 403
 * response with a JSON body. The error body is built once in a static initializer and shared by
 * every call. Each call logs the exception locally, also reports it as a warning through the
 * request's log provider when one is present, and wraps the shared message in a response entity.
 */
package org.mimevia.ginger.server.internal.container.provider;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.common.types.BaseRestResponse;
import org.mimevia.ginger.common.types.ErrorCategory;
import org.mimevia.ginger.common.types.ErrorData;
import org.mimevia.ginger.common.types.ErrorMessage;
import org.mimevia.ginger.core.logging.LogProvider;
import org.springframework.security.access.AccessDeniedException;

@Provider
public class AccessDeniedExceptionMapper implements ExceptionMapper<AccessDeniedException> {

    private static final Logger LOGGER = Logger.getInstance(AccessDeniedExceptionMapper.class);

    private static final long ERROR_ID = 11;
    private static final String ERROR_DOMAIN = "Security";
    private static final String ERROR_MESSAGE = "The request is denied!";
    private static final String ERROR_MESSAGE_LONG = "The caller does not have sufficient permissions to fulfill the request!";

    @Context
    private HttpServletRequest request;

    /**
     * Built once at class load and reused for every response, so any change made to it after
     * initialization would show up in all later responses.
     */
    private static ErrorMessage errorMessage;

    static {
        ErrorData errorData = new ErrorData();
        errorData.setErrorId(ERROR_ID);
        errorData.setDomain(ERROR_DOMAIN);
        errorData.setCategory(ErrorCategory.REQUEST);
        errorData.setMessage(ERROR_MESSAGE);
        errorData.setLongMessage(ERROR_MESSAGE_LONG);

        errorMessage = new ErrorMessage();
        errorMessage.getError().add(errorData);

    }

    @Override
    public Response toResponse(AccessDeniedException e) {
        LOGGER.log(LogLevel.INFO, e);

        MessageContext context = (MessageContext) request.getAttribute("org.mimevia.ginger.internal.message.context");
        Object logProviderProperty = context.getProperty("org.mimevia.ginger.internal.log.provider");
        // The instanceof test also skips the log-provider step when the property is absent,
        // because null is never an instance of any type.
        if (logProviderProperty instanceof LogProvider) {
            LogProvider logProvider = (LogProvider) logProviderProperty;
            logProvider.logThrowable(LogProvider.ErrorLevel.WARNING, e);
        }
        // The private subclass gives a concrete instance to carry the error message and adds no
        // members of its own.
        BaseRestResponse baseRestResponse = new ErrorResponse();
        baseRestResponse.setErrorMessage(errorMessage);
        return Response.status(Response.Status.FORBIDDEN).type(MediaType.APPLICATION_JSON_TYPE).entity(baseRestResponse).build();
    }

    private class ErrorResponse extends BaseRestResponse {
    }
}
