// Stand-in for the eBay IPE envelope channels (not served by any registry): the channel a payload is wrapped for.
package com.ebay.security.ipe;

public enum ChannelId {
    SOA_DEFAULT
}
