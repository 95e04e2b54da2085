// Stand-in for the eBay Raptor core context (not served by any registry): the system information the context carries.
package com.ebay.raptor.kernel.context;

import java.util.concurrent.ConcurrentHashMap;

public interface ICoreContext {

    ConcurrentHashMap<String, Object> getSysInfo();
}
