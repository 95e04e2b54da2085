package org.mimevia.ginger.server.internal.config.dynamicbean;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.filter.ClientFilter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * @deprecated PES client moved to ginger client, which has it own bean.
 *
 */
@Deprecated
public class PESClientManager {

    /**
     * Single shared instance; the private constructor keeps it the only one, and callers reach it
     * through getInstance.
     */
    protected final static PESClientManager INSTANCE = new PESClientManager();
    private static final String PES_ERROR = "PES client moved to ginger client, which has it own bean.  This method is no longer supported";

    /**
     * Clients keyed by servlet name in a concurrent map, so servlets can register and look up
     * clients without extra locking.
     */
    protected final ConcurrentMap<String, Client> clientManagerMap = new ConcurrentHashMap<String, Client>();
    private PESClientManager(){
        /** do nothing */
    }

    public static PESClientManager getInstance() {
        return INSTANCE;
    }

    public void putClient(String servletName, Client pesClient) {
        clientManagerMap.put(servletName, pesClient);
    }

    /**
     * Returns null when no client is stored under this name.
     */
    public Client getClient(String servletName) {
        return  clientManagerMap.get(servletName);
    }

    public boolean containsKey(String servletName) {
        return clientManagerMap.containsKey(servletName);
    }

    /**
     * Always builds a new client and overwrites any client already stored under this name.
     */
    public Client createNewClientForServlet(String servletName) {
        Client pesClient = Client.create();
        clientManagerMap.put(servletName, pesClient);
        return pesClient;
    }

    /**
     * @param servletName
     * @return
     * @deprecated PES client moved to ginger client, which has it own bean.  This method is no longer supported
     */
    @Deprecated
    public Integer getPESConnectTimeout(String servletName) {
        // Kept so old callers still compile; always throws.
        throw new UnsupportedOperationException(PES_ERROR);
    }

    /**
     * @param servletName
     * @return
     * @deprecated PES client moved to ginger client, which has it own bean.  This method is no longer supported
     */
    @Deprecated
    public Integer getPesReadTimeout(String servletName) {
        throw new UnsupportedOperationException(PES_ERROR);
    }

    /**
     * @param servletName
     * @return
     * @deprecated PES client moved to ginger client, which has it own bean.  This method is no longer supported
     */
    @Deprecated
    public ClientFilter createRetryFilter(String servletName) {
        throw new UnsupportedOperationException(PES_ERROR);
    }
}
