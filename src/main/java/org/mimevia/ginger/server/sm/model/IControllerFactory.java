/*
 * Contract for picking a controller class from a request path: initialize may fail with
 * InitializationException, and getControllerClass reads a ControllerPathContext that bundles URI
 * info, path segments, a current index, a PathContext and the servlet request.
 */
package org.mimevia.ginger.server.sm.model;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.PathSegment;
import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.sm.api.rest.resource.PathContext;
import org.mimevia.ginger.server.sm.exceptions.InitializationException;

public interface IControllerFactory {
    public void initialize() throws InitializationException;

    public Class<? extends IController> getControllerClass(ControllerPathContext context);

    /**
     * A ControllerPathContext allows you to work with a controllers path
     * parameters in the context of a controller.
     *
     */
    public interface ControllerPathContext {
        public UriInfo getUriInfo();

        public List<PathSegment> getPathSegments();

        /**
         * Index into getPathSegments of the segment being handled.
         */
        public int getCurrentPathSegmentIndex();

        public PathContext getPathContext();

        public HttpServletRequest getRequest();
    }
}
