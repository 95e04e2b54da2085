/*
 * Request filter that turns the current Spring Security authentication into a wrapped
 * simple-assertion string stored in the message context, when the application option for simple
 * assertions is Boolean true. The authentication details must be a map holding both a client
 * domain and an immutable id, and the request must carry a non-blank Authorization header. Any
 * missing piece makes the filter return without setting anything.
 */
package org.mimevia.ginger.server.internal.container.filters;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.server.internal.util.SOAIpeHelper;
import org.mimevia.ginger.server.internal.util.SimpleAssertionData;
import org.mimevia.service.core.utils.StringUtils;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class OAuthSimpleAssertionFilter implements GingerRequestFilter {

    private static final Logger LOGGER = Logger
            .getInstance(OAuthSimpleAssertionFilter.class.getName());

    /**
     * Keys read from the authentication details map.
     */
    private static final String DOMAIN_KEY = "clientDomain";

    private static final String IMMUTABLE_ID_KEY = "clientImmutableId";

    @Override
    public void init() {
        // No Initialization needed
    }

    @Override
    public boolean continueOnInitError() {
        return true;
    }

    @Override
    public boolean continueOnError() {
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void processRequest(MessageContext ctx) {

        if (!isFilterEnabled(ctx)) {
            return;
        }

        HttpServletRequest request = (HttpServletRequest) ctx
                .getServletRequest();
        // Read from the holder's current security context; with no authentication there is nothing
        // to assert.
        Authentication authentication = SecurityContextHolder.getContext()
                .getAuthentication();
        if (authentication == null)
            return;

        // The cast assumes the details object is a map; a null details value is caught by the
        // check below.
        @SuppressWarnings("unchecked")
        Map<String, Object> samap = (Map<String, Object>) authentication
                .getDetails();

        // Only tested for being non-blank; its value is not used otherwise.
        String token = request.getHeader("Authorization");

        if (StringUtils.isBlank(token) || samap == null) {
            return;
        }

        SimpleAssertionData sad = new SimpleAssertionData();
        Map<String, String> subjects = new HashMap<String, String>(3);

        // Both values must be present; e.g. a details map with clientDomain but no
        // clientImmutableId produces no assertion.
        if (samap.get(DOMAIN_KEY) == null
                || samap.get(IMMUTABLE_ID_KEY) == null) {
            return;
        }

        // One subject entry: the client domain maps to the client immutable id.
        subjects.put((String) samap.get(DOMAIN_KEY),
                (String) samap.get(IMMUTABLE_ID_KEY));

        sad.setSubjects(subjects);
        String wrapped = SOAIpeHelper.wrap(sad.toAssertionString());

        // Stored with an ASSERTION prefix and a space before the wrapped string.
        ctx.setProperty("oauth.ginger.simpleassertion.data", "ASSERTION "
                + wrapped);

        if (LOGGER.isLogEnabled(LogLevel.INFO)) {
            LOGGER.log(LogLevel.INFO,
                    "UserId obtained from SpringContext : "
                            + (String) samap.get(IMMUTABLE_ID_KEY));
        }
    }

    /**
     * Enabled only when the option exists and is a Boolean true; any other type, such as the
     * string "true", leaves the filter off.
     */
    private boolean isFilterEnabled(MessageContext ctx) {
        boolean filterEnabled = false;
        if (ctx.getResourceConfig().getApplicationOptions() != null
                && ctx.getResourceConfig().getApplicationOptions()
                        .get("org.mimevia.ginger.internal.security.simpleassertion.enabled") != null) {
            Object option = ctx.getResourceConfig().getApplicationOptions()
                    .get("org.mimevia.ginger.internal.security.simpleassertion.enabled");
            if (option instanceof Boolean)
                filterEnabled = (Boolean) option;
        }
        return filterEnabled;
    }

}
