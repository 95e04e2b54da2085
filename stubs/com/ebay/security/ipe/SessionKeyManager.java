// Stand-in for the eBay IPE session key manager (not served by any registry): holds the key envelopes are signed with.
package com.ebay.security.ipe;

import javax.crypto.SecretKey;

public interface SessionKeyManager {

    SecretKey getCurrentKey();
}
