package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.WebApplication;
import com.sun.jersey.spi.container.servlet.ServletContainer;
import com.sun.jersey.spi.container.servlet.WebConfig;
import com.sun.jersey.spi.inject.SingletonTypeInjectableProvider;

import javax.ws.rs.core.Context;

import org.mimevia.ginger.server.internal.container.jersey.provider.Reloader;

/**
 * The Jersey servlet of Ginger. It is also the Reloader that resources get with {@code @Context Reloader}.
 */
public class JerseyServlet extends ServletContainer implements Reloader {

    private static final long serialVersionUID = 1L;

    @Override
    protected void configure(WebConfig wc, ResourceConfig rc, WebApplication wa) {
        super.configure(wc, rc, wa);
        // the resource config is kept across reload(), so this provider stays registered
        rc.getSingletons().add(new SingletonTypeInjectableProvider<Context, Reloader>(Reloader.class, this) {
        });
    }
}
