/*
 * Process-wide holder for the ICustomDispatcherGenerator used to wrap request dispatchers. It
 * starts with DefaultDispatcherGenerator, and registerCustomDispatcherGenerator replaces it, so
 * the last registration wins.
 */
package org.mimevia.ginger.server.internal.container.jersey.provider.logic;

public class CustomDispatcherRegistry {

    private static CustomDispatcherRegistry s_instance = new CustomDispatcherRegistry();
    
    public static CustomDispatcherRegistry getInstance() {
        return s_instance;
    }
    
    private ICustomDispatcherGenerator m_dispatcherGenerator = new DefaultDispatcherGenerator();
     
    private CustomDispatcherRegistry() {
        // cannot instantiate from outside this class
        registerCustomDispatcherGenerator(new DefaultDispatcherGenerator());
    }
    
    public void registerCustomDispatcherGenerator(ICustomDispatcherGenerator dispatcherGenerator) {
        // Plain field assignment with no synchronisation and no null check.
        m_dispatcherGenerator = dispatcherGenerator;
    }
    
    public ICustomDispatcherGenerator getDispatcherGenerator() {
        return m_dispatcherGenerator;
    }
}
