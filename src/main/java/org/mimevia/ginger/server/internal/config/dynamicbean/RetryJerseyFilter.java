/*
 * Jersey client filter that resends a request down the chain when the response status is 5xx, or
 * when a ClientHandlerException wraps a SocketTimeoutException through a WebApplicationException
 * and a MarshalException. It makes at most maxRetries + 1 attempts, logging a warning through the
 * LogProvider taken from the request properties before each retry. Other exceptions propagate at
 * once, and the last attempt's response or exception reaches the caller unchanged.
 */
package org.mimevia.ginger.server.internal.config.dynamicbean;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientRequest;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.filter.ClientFilter;

import java.net.SocketTimeoutException;

import javax.ws.rs.WebApplicationException;
import javax.xml.bind.MarshalException;

import org.mimevia.ginger.core.logging.LogProvider;

class RetryJerseyFilter extends ClientFilter {
    /**
     * The initial 1 is always replaced by the constructor's argument; the value counts retries
     * after the first attempt.
     */
    private int maxRetries = 1;

    RetryJerseyFilter(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public ClientResponse handle(ClientRequest request) throws ClientHandlerException {
        int attempts = 0;
        // Read once per call and used only when a retry is logged.
        LogProvider logProvider = (LogProvider) request.getProperties().get("org.mimevia.ginger.internal.log.provider");
        // With maxRetries 2, attempts 1 and 2 may retry, and attempt 3 returns its 5xx response or
        // rethrows its timeout.
        while (attempts <= maxRetries) {
            attempts++;
            try {
                ClientResponse clientResponse = getNext().handle(request);
                if (clientResponse.getStatus() >= 500 &&
                        clientResponse.getStatus() < 600) {
                    if (attempts <= maxRetries) {
                        logProvider.logEvent("Warning", "Retry", "Retry",
                                "Retrying call to PES which failed due to " + clientResponse.getStatus());
                        // The failed response is closed before the same request is sent again.
                        clientResponse.close();
                        continue;
                    }
                }
                return clientResponse;
            } catch (ClientHandlerException clientHandlerException) {
                boolean isSocketTimeout = false;
                if (clientHandlerException.getCause() != null && clientHandlerException.getCause() instanceof WebApplicationException) {
                    WebApplicationException webAppException = (WebApplicationException) clientHandlerException.getCause();
                    if (webAppException.getCause() != null && webAppException.getCause() instanceof MarshalException) {
                        MarshalException marshalException = (MarshalException) webAppException.getCause();
                        if (marshalException.getLinkedException() != null && marshalException.getLinkedException() instanceof SocketTimeoutException &&
                                attempts <= maxRetries) {
                            SocketTimeoutException socketTimeoutException = (SocketTimeoutException) marshalException.getLinkedException();
                            logProvider.logEvent("Warning", "Retry", "Retry", "Retrying call to PES which failed due to " + socketTimeoutException.getMessage());
                            isSocketTimeout = true;
                        }
                    }
                }
                // Any other failure, or a timeout on the last attempt, is rethrown unchanged.
                if (!isSocketTimeout) throw clientHandlerException;
            }
        }
        // Each pass of the loop either retries with attempts still within bounds, returns or
        // throws, so this line runs only when maxRetries is negative and no attempt is made.
        throw new ClientHandlerException("Connection retries limit exceeded.");
    }
}
