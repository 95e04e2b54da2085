package org.mimevia.ginger.server.internal.util;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;
import com.ebay.security.ipe.SessionKeyManager;

/**
 * Factory class for creating a SessionKeyManager.
 * 
 */
public abstract class SessionKeyManagerFactory {
    /**
     * Cookie Manager V3 Session Key Manager.
     */
    public static final String V3_FACTORY_NAME = "org.mimevia.ginger.extended.server.internal.container.security.simpleassertion.V3SessionKeyManagerFactory";
    /**
     * Logger.
     */
    private static final Logger LOGGER = Logger.getInstance(SessionKeyManagerFactory.class);

    /**
     * SessionKeyManager factory.
     * 
     * @return SessionKeyManagerFactory
     * @see SessionKeyManagerFactory#newSessionKeyManagerFactory(String)
     */
    public static SessionKeyManagerFactory instance() {
        // Double-checked locking (idiom).
        if (instance == null) {
            // The second null check under the lock stops two threads that both saw null from each
            // creating a factory. Because instance is volatile, other threads see the assigned
            // factory fully constructed.
            synchronized (SessionKeyManagerFactory.class) {
                if (instance == null) {
                    // If the V3 class is not on the classpath, this falls back to
                    // EboxSessionKeyManagerFactory.
                    SessionKeyManagerFactory factory = newSessionKeyManagerFactory(V3_FACTORY_NAME);
                    instance = factory;
                }
            }
        }
        return instance;
    }

    /**
     * This factory method creates the factory from the given class name.
     * 
     * If the given class is not found, falls back to the eBox factory.
     * 
     * @param className
     *            class name
     * @return factory - never null
     */
    @SuppressWarnings("unchecked")
    public static SessionKeyManagerFactory newSessionKeyManagerFactory(String className) {
        // Only a missing class triggers the fallback. Class.forName also runs the class's static
        // initialisers. The cast is unchecked, so a class that is not a SessionKeyManagerFactory
        // fails with ClassCastException at the return below.
        Class<SessionKeyManagerFactory> clazz;
        try {
            clazz = (Class<SessionKeyManagerFactory>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.log(LogLevel.INFO, "V3 Cookie Manager not found - using eBox");
            }
            return new EboxSessionKeyManagerFactory();
        }
        try {
            // The class needs an accessible no-argument constructor. Otherwise the failure
            // surfaces as FactoryCreationException.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new FactoryCreationException("Could not instantiate class " + clazz.getName(), e);
        } catch (IllegalAccessException e) {
            throw new FactoryCreationException("Could not instantiate class " + clazz.getName(), e);
        }
    }

    /**
     * Create and return a new session key manager
     * 
     * @return SessionKeyManager new session key manager
     */
    public abstract SessionKeyManager createSessionKeyManager();

    /**
     * Singleton instance of the SessionKeyManagerFactory.
     */
    private static volatile SessionKeyManagerFactory instance;

    /**
     * An exception thrown to indicate that the session key manager factory
     * could not be instantiated.
     */
    public static class FactoryCreationException extends RuntimeException {
        private static final long serialVersionUID = -8642027982911547795L;

        /**
         * Constructor.
         * 
         * @param message
         *            the error message
         * @param cause
         *            the cause of this error
         */
        public FactoryCreationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
