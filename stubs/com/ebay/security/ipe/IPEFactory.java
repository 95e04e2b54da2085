// Stand-in for the eBay IPE envelope factory (not served by any registry): wraps a payload into a signed envelope.
package com.ebay.security.ipe;

public interface IPEFactory {

    /** The data followed by its signature. */
    byte[] wrap(ChannelId channel, byte[] data);
}
