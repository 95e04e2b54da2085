/*
 * Signs text with a shared IPE factory and returns the wrapped bytes as Base64. The factory is
 * built once in a static initializer from the key manager that SessionKeyManagerFactory selects,
 * along with a secure random source, the system clock and the two period constants. Each wrap call
 * then encodes its input as UTF-8 and wraps it on the default SOA channel.
 */
package org.mimevia.ginger.server.internal.util;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;
import com.ebay.kernel.random.SecureRandomProvider;
import com.ebay.kernel.util.Base64;
import com.ebay.security.ipe.ChannelId;
import com.ebay.security.ipe.IPEFactory;
import com.ebay.security.ipe.IPEFactoryImpl;
import com.ebay.security.ipe.LoggingEventListener;
import com.ebay.security.ipe.SystemTimeSource;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.ws.rs.WebApplicationException;

import org.mimevia.ginger.core.utils.GingerUtils;

public class SOAIpeHelper {
    private static IPEFactory s_factory;

    private final static long SIGN_PERIOD = 86400157L;
    private final static long VERIFY_PERIOD = 3600000L;

    private static final Logger LOGGER = Logger.getInstance(SOAIpeHelper.class);

    private static final String UTF8_ENCODING = "UTF-8";
    static {
        try {
            s_factory = new IPEFactoryImpl
                (SessionKeyManagerFactory.instance().createSessionKeyManager(),
                 SecureRandomProvider.getInstance(), new SystemTimeSource(), 
                 SIGN_PERIOD, VERIFY_PERIOD, new LoggingEventListener(LOGGER, LogLevel.ERROR));
        }
        catch (GeneralSecurityException gse) {
            LOGGER.log(LogLevel.ERROR, gse);
        }
    }
    
    public static String wrap(String data) throws WebApplicationException {
        byte[] assertionData = null;
        try {
            // A null data argument fails here with NullPointerException before anything is
            // wrapped.
            assertionData = s_factory.wrap(ChannelId.SOA_DEFAULT, data.getBytes(UTF8_ENCODING));
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is turned into a WebApplicationException whose response carries
            // the message built by GingerUtils.
            throw new WebApplicationException(e, GingerUtils.getWebApplicationExceptionResponse("There was an error processing the Simple Assertion data: " + e.getMessage()));
        }
        // Returns the wrapped assertion as Base64 text so it can be carried in a string field.
        return Base64.encode(assertionData);
    }
}
