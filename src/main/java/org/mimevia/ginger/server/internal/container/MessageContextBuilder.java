/*
 * Fills a single MessageContextImpl through chained setters and hands it out once from build; a
 * second build throws MessageContextAlreadyBuiltException. Instances come only from newBuilder,
 * since the constructor is private.
 */
package org.mimevia.ginger.server.internal.container;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.server.internal.config.GingerServerDescriptor;

public final class MessageContextBuilder {

    public static class MessageContextAlreadyBuiltException extends RuntimeException {
    }

    private MessageContextImpl msgCtxImpl;
    private boolean built;

    private MessageContextBuilder() {
        this.msgCtxImpl = new MessageContextImpl();
    }

    /**
     * Returns the same instance the setters filled, so setters called after build still change the
     * context already returned.
     */
    public MessageContext build() {
        if (!built) {
            built = true;
            return msgCtxImpl;
        } else {
            throw new MessageContextAlreadyBuiltException();
        }
    }

    /**
     * Stored as a context property rather than a field, under the key that getRequestId reads.
     */
    public MessageContextBuilder requestId(String requestId) {
        msgCtxImpl.setRequestId(requestId);
        return this;
    }

    public MessageContextBuilder resourceName(String resourceName) {
        msgCtxImpl.setResourceName(resourceName);
        return this;
    }

    public MessageContextBuilder request(HttpServletRequest request) {
        msgCtxImpl.setRequest(request);
        return this;
    }

    public MessageContextBuilder response(HttpServletResponse response) {
        msgCtxImpl.setResponse(response);
        return this;
    }

    public static MessageContextBuilder newBuilder() {
        return new MessageContextBuilder();
    }

    public MessageContextBuilder gsd(GingerServerDescriptor gsd) {
        msgCtxImpl.setGsd(gsd);
        return this;
    }
}
