/*
 * Supplies the per-request MessageContext to fields and parameters annotated with @Context. Jersey
 * asks getInjectable whether this provider handles a type, and for MessageContext it hands back
 * this same object, whose getValue then builds the value. getValue reads two request attributes
 * that earlier request handling must already have stored, joins the security context onto the
 * message context and returns it. The injected object is therefore the one kept on the request.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider;

import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.core.spi.component.ComponentContext;
import com.sun.jersey.core.spi.component.ComponentScope;
import com.sun.jersey.server.impl.inject.AbstractHttpContextInjectable;
import com.sun.jersey.spi.inject.Injectable;
import com.sun.jersey.spi.inject.InjectableProvider;

import java.lang.reflect.Type;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.ext.Provider;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.ExtendedSecurityContext;
import org.mimevia.ginger.server.internal.container.MessageContextImpl;

/**
 * The Class MessageContextProvider.
 */

@Provider
public class MessageContextProvider extends AbstractHttpContextInjectable<MessageContext> 
	implements InjectableProvider<Context, Type> {
	
	/** The request. */
	private @Context HttpServletRequest request;

	/* (non-Javadoc)
	 * @see com.sun.jersey.spi.inject.InjectableProvider#getScope()
	 */
	public ComponentScope getScope() {
        return ComponentScope.PerRequest;
    }

	/* (non-Javadoc)
	 * @see com.sun.jersey.spi.inject.InjectableProvider#getInjectable(com.sun.jersey.core.spi.component.ComponentContext, java.lang.annotation.Annotation, java.lang.reflect.Type)
	 */
	@Override
	public Injectable<MessageContext>	getInjectable(ComponentContext	ic, Context annotation, Type type) {
		// Only an exact match on MessageContext is served; returning null lets Jersey try other
		// providers for any other type.
		if (type.equals(MessageContext.class))
			return this;
		return null;
	}

	/* (non-Javadoc)
	 * @see com.sun.jersey.server.impl.inject.AbstractHttpContextInjectable#getValue(com.sun.jersey.api.core.HttpContext)
	 */
	@Override
	public MessageContext getValue(HttpContext c) {
		MessageContextImpl ctx = (MessageContextImpl)request.getAttribute("org.mimevia.ginger.internal.message.context");
		ExtendedSecurityContext securityCtx = (ExtendedSecurityContext) request.getAttribute("org.mimevia.ginger.internal.security.context");
		// Every injection sets the security context again from the value currently on the request.
		ctx.setSecurityContext(securityCtx);
		return ctx;
	}

}
