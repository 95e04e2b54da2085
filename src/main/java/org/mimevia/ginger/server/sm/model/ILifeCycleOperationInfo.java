/*
 * Describes a named reflective method, its parameter types and the owning controller's metadata.
 */
package org.mimevia.ginger.server.sm.model;

import java.lang.reflect.Method;

public interface ILifeCycleOperationInfo {

    public String getName();

    public Method getMethod();

    public Class<?>[] getParamTypes();

    public IControllerMetadata getController();
}
