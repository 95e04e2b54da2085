/*
 * Factory that returns the controller class it was built with, whatever path context is passed;
 * initialize does nothing.
 */
package org.mimevia.ginger.server.sm.model;

import org.mimevia.ginger.server.sm.exceptions.InitializationException;

public class DefaultControllerFactory implements IControllerFactory {
    private Class<? extends IController> klass;

    public DefaultControllerFactory(Class<? extends IController> klass) {
        this.klass = klass;
    }

    public void initialize() throws InitializationException {
    }

    @Override
    public Class<? extends IController> getControllerClass(ControllerPathContext context) throws InitializationException {
        // The context is ignored, so every path resolves to this same class.
        return this.klass;
    }
}
