package org.mimevia.ginger.server.internal.container.jersey;

import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.WebApplication;
import com.sun.jersey.spi.container.servlet.ServletContainer;
import com.sun.jersey.spi.container.servlet.WebConfig;
import com.sun.jersey.spi.inject.SingletonTypeInjectableProvider;

import java.io.IOException;
import java.net.URI;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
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

    /**
     * The entity writers' flushes are held back, so that the response is not committed before the
     * response pipeline has added its headers (unless the container's buffer fills up).
     */
    @Override
    public int service(URI baseUri, URI requestUri, HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        return super.service(baseUri, requestUri, request, new HttpServletResponseWrapper(response) {
            @Override
            public ServletOutputStream getOutputStream() throws IOException {
                final ServletOutputStream out = super.getOutputStream();
                return new ServletOutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        out.write(b);
                    }

                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        out.write(b, off, len);
                    }

                    @Override
                    public boolean isReady() {
                        return out.isReady();
                    }

                    @Override
                    public void setWriteListener(WriteListener writeListener) {
                        out.setWriteListener(writeListener);
                    }
                };
            }
        });
    }
}
