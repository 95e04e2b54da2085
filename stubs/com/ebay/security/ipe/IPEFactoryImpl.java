// Stand-in for the eBay IPE envelope factory (not served by any registry): the data followed by its HMAC-SHA256 under the session key manager's key.
package com.ebay.security.ipe;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;

public class IPEFactoryImpl implements IPEFactory {

    private static final String ALGORITHM = "HmacSHA256";

    private final SessionKeyManager keyManager;
    private final LoggingEventListener listener;

    /**
     * The stand-in neither rotates keys nor stamps envelopes with a time: random, time source and the sign and verify
     * periods are taken and not used.
     *
     * @throws GeneralSecurityException when HMAC-SHA256 cannot be had or the manager's key does not fit it
     */
    public IPEFactoryImpl(SessionKeyManager keyManager, SecureRandom random, SystemTimeSource timeSource,
                          long signPeriod, long verifyPeriod, LoggingEventListener listener)
            throws GeneralSecurityException {
        this.keyManager = keyManager;
        this.listener = listener;
        newMac();
    }

    @Override
    public byte[] wrap(ChannelId channel, byte[] data) {
        byte[] signature;
        try {
            signature = newMac().doFinal(data);
        } catch (GeneralSecurityException e) {
            listener.onError("Could not sign the " + channel + " envelope", e);
            throw new IllegalStateException("Could not sign the " + channel + " envelope", e);
        }
        byte[] envelope = new byte[data.length + signature.length];
        System.arraycopy(data, 0, envelope, 0, data.length);
        System.arraycopy(signature, 0, envelope, data.length, signature.length);
        return envelope;
    }

    private Mac newMac() throws GeneralSecurityException {
        Mac mac = Mac.getInstance(ALGORITHM);
        mac.init(keyManager.getCurrentKey());
        return mac;
    }
}
