/*
 * String keys for configuration options covering filter switches, payload logging, security policy
 * and operation bypasses, the PES endpoint and its timeouts and retries, and several other
 * internal settings, together with default values and integer flags. The flags are powers of two,
 * so several can be ORed into one mask and tested with a bitwise AND. Keys are plain strings, so a
 * misspelt key is not caught by the compiler.
 */
package org.mimevia.ginger.common.constants;

import org.mimevia.ginger.core.constants.CustomCalTransNameSetting;
import org.mimevia.ginger.core.constants.PayloadLoggerSetting;

/**
 * Fields declared in an interface are implicitly public static final, so any class implementing it
 * can use these keys unqualified.
 */
public interface ApplicationOptions {
    // Filter Enablement Options
    public static final String SOJOURNER_FILTER_ENABLED = "org.mimevia.ginger.internal.sojourner.enabled";
    public static final String COOKIE_BASED_AUTHENTICATION_FILTER_ENABLED  = "org.mimevia.ginger.internal.security.cookie.enabled";
    public static final String OAUTH_SIMPLEASSERTION_AUTHENTICATION_FILTER_ENABLED = "org.mimevia.ginger.internal.security.simpleassertion.enabled";
    public static final String CLIENT_ORIGIN_CHECK_FILTER_ENABLED = "org.mimevia.ginger.internal.security.clientip.enabled";


    public static final String LOGGING_FILTER_DISABLED = "org.mimevia.ginger.internal.logging.disabled";
    public static final String SECURITY_FILTER_DISABLED = "org.mimevia.ginger.internal.security.disabled";


    public static final String REQUEST_PAYLOAD_LOGGER_SETTING = "org.mimevia.ginger.internal.logging.request.payload.setting";
    public static final String RESPONSE_PAYLOAD_LOGGER_SETTING = "org.mimevia.ginger.internal.logging.response.payload.setting";
    public static final String REQUEST_PAYLOAD_MAX_SIZE = "org.mimevia.ginger.internal.logging.request.payload.maxsize";
    public static final String RESPONSE_PAYLOAD_MAX_SIZE = "org.mimevia.ginger.internal.logging.response.payload.maxsize";

    public static final String SECURITY_FILTER_DISABLED_POLICY_TYPES = "org.mimevia.ginger.internal.security.disabled.policytypes";

    /**
     * Policy types take distinct bits 1, 2 and 4, so a mask of 5 selects AUTHN and RL and leaves
     * AUTHZ out.
     */
    public static final int SECURITY_FILTER_POLICY_TYPE_AUTHN = 1;
    public static final int SECURITY_FILTER_POLICY_TYPE_AUTHZ = 2;
    public static final int SECURITY_FILTER_POLICY_TYPE_RL = 4;

    public static final String SECURITY_FILTER_DISABLED_OPERATIONS = "org.mimevia.ginger.internal.security.disabled.operations";

    /**
     * Each HTTP operation takes its own bit from 1 to 128, so all eight together give 255 and
     * every subset has a unique sum.
     */
    public static final int SECURITY_FILTER_OPERATION_GET = 1;
    public static final int SECURITY_FILTER_OPERATION_POST = 2;
    public static final int SECURITY_FILTER_OPERATION_PUT = 4;
    public static final int SECURITY_FILTER_OPERATION_DELETE = 8;
    public static final int SECURITY_FILTER_OPERATION_HEAD = 16;
    public static final int SECURITY_FILTER_OPERATION_OPTIONS = 32;
    public static final int SECURITY_FILTER_OPERATION_TRACE = 64;
    public static final int SECURITY_FILTER_OPERATION_CONNECT = 128;
    /**
     * 241 is 1 + 16 + 32 + 64 + 128, the OR of GET, HEAD, OPTIONS, TRACE and CONNECT; it leaves
     * out POST, PUT and DELETE (2 + 4 + 8 = 14, and 255 - 14 = 241).
     */
    public static final int SECURITY_FILTER_OPERATION_SAFE = 241;

    public static final String PES_ENDPOINT = "org.mimevia.ginger.internal.security.pesendpoint";

    /**
     * No default value for this key is declared in this interface, unlike the payload sizes and
     * payload logger settings below.
     */
    public static final String PROTOSTUFF_BUFFER_SIZE = "org.mimevia.ginger.internal.protostuff.buffersize";

    public static final String DEFAULT_MEDIA_TYPE = "org.mimevia.ginger.internal.defaultmediatype";

    public static final String INIT_SERVICE_MANAGER = "org.mimevia.ginger.internal.sm.init";

    public static final int DEFAULT_REQUEST_PAYLOAD_SIZE = 4096;

    public static final int DEFAULT_RESPONSE_PAYLOAD_SIZE = 4096;

    public static final PayloadLoggerSetting DEFAULT_REQUEST_PAYLOAD_SETTING = PayloadLoggerSetting.ERROR_ONLY;

    public static final PayloadLoggerSetting DEFAULT_RESPONSE_PAYLOAD_SETTING = PayloadLoggerSetting.ERROR_ONLY;

    public static final String PES_CONNECT_TIMEOUT = "org.mimevia.ginger.internal.security.pes.connect.timeout";

    public static final String PES_READ_TIMEOUT = "org.mimevia.ginger.internal.security.pes.read.timeout";

    public static final String PES_RETRY_COUNT = "org.mimevia.ginger.internal.security.pes.retry.count";

    public static final String SSE_EVENT_TIMEOUT = "org.mimevia.ginger.internal.sse.event.timeout";
    
    public static final String LOG_INNER_CAL_URL_EVENTS = "org.mimevia.ginger.internal.loginnercal.enabled";
    
    public static final String CUSTOM_CAL_TRANS_NAME_SETTING = "org.mimevia.ginger.internal.logging.customCalTransName.setting";
    
    public static final CustomCalTransNameSetting DEFAULT_CUSTOM_CAL_TRANS_NAME_SETTING = CustomCalTransNameSetting.OFF;

}
