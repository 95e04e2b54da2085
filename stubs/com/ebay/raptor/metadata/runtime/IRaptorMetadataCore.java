// Stand-in for the eBay Raptor application metadata (not served by any registry): what the framework asks of the app's metadata.
package com.ebay.raptor.metadata.runtime;

public interface IRaptorMetadataCore {

    String getAppName();

    boolean isCOSServiceApp();
}
