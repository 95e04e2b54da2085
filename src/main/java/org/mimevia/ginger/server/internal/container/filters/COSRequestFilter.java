/*
 * Request filter that, when COS mode applies, wraps the servlet request and copies recognised COS
 * headers onto their Ginger equivalents. It also validates the identity and Authorization headers
 * and fills the message context with the wrapper, referer, forwarded-for, request id and global
 * id. processRequest drives the whole flow, and init must run first because the mapping table it
 * builds is read on every request. A validation failure sends a 401 that lists scheme names in
 * WWW-Authenticate, completes a security log transaction and then throws COSFilterException. The
 * IS_COS context flag set at the end is what COSResponseFilter checks before echoing the request
 * id.
 */
package org.mimevia.ginger.server.internal.container.filters;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;
import com.ebay.kernel.util.HeaderMultiValue;
import com.ebay.raptor.kernel.context.CoreContextFactory;
import com.ebay.raptor.kernel.context.ICoreContext;
import com.ebay.raptor.metadata.runtime.IRaptorMetadataCore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.mimevia.ginger.common.MessageContext;
import org.mimevia.ginger.core.logging.LogProvider;
import org.mimevia.ginger.core.logging.LogTransaction;
import org.mimevia.ginger.server.internal.container.MessageContextImpl;
import org.mimevia.ginger.server.internal.container.MessageProcessor;

public class COSRequestFilter implements GingerRequestFilter {

	public static final String MISSING_METADATA_ERROR =
			"Cannot find application metadata. Check the app's metadata following the instructions from http://docs.example/article/metadata#Metadata_Browser";

	@Context
	HttpServletRequest servletRequest;

	private static final Logger LOGGER = Logger
			.getInstance(COSRequestFilter.class.getName());

	/**
	 * Maps each COS header name, in upper case, to the Ginger header it is copied to; built in
	 * init and null until then, so processCOSHeaders needs init to have run.
	 */
	private Map<String, String> cosGingerMap;

	private static final String COS_Id = "X-EBAY-C-IDENTITY";

	private static final String COS_CorrelationId = "X-EBAY-C-REQUEST-ID";
	private static final String COS_GlobalId = "X-EBAY-C-MARKETPLACE-ID";
	private static final String COS_TerritoryId = "X-EBAY-C-TERRITORY-ID";
	private static final String X_EBAY_C_ENDUSERCTX_HEADER = "X-EBAY-C-ENDUSERCTX";

	private static final String COS_Version = "X-EBAY-C-VERSION";

	private static final String Ginger_RequestId = "X-EBAY-REQUEST-ID";
	private static final String Ginger_GlobalId = "X-EBAY-GLOBAL-ID";
	private static final String Ginger_TerritoryId = "X-EBAY-TERRITORY-ID";

	private static final String Ginger_Version = "X-GINGER-SERVICE-VERSION";

	/**
	 * Context property key, same string as in COSResponseFilter, set only when processRequest
	 * reaches its end.
	 */
	private static final String IS_COS = "IS_COS";

	/**
	 * Context property key under which processAuthInfo stores the id value parsed from the
	 * identity header.
	 */
	private static final String COS_APP_NAME = "COS_APP_NAME";

	private static final String X_FORWARDED_FOR = "X-Forwarded-For";

	private static final String REFERER = "Referer";

	private static final String Authorization = "Authorization";

	private static final String INVALID_COSID = "Invalid Header value for X-EBAY-C-IDENTITY header";

	private static final String INVALID_AUTH = " Invalid header value for Authorization header";

	/**
	 * Authorization scheme names; getSupportedSchemes joins their scheme strings, in declaration
	 * order, into the WWW-Authenticate value of a 401.
	 */
	private enum Scheme {
		IAF("IAF", "iaftoken"),

		TOKEN("TOKEN", "token"),

		ESAMS("EsamsTOKEN", "esamsToken"),

		APP("AppName", "appName"),

		ASSERTION("Assertion", "assertion"),

		IP("InternalIP", "ipaddress");
		private final String scheme;
		private final String credentialKey;

		Scheme(final String name, final String credKey) {
			scheme = name;
			credentialKey = credKey;
		}

		/**
		 * Keyed by the enum constant name, not the scheme string, so ESAMS is found under "ESAMS"
		 * rather than "EsamsTOKEN".
		 */
		private static final Map<String, Scheme> schemes = new HashMap<String, Scheme>();
		static {
			for (Scheme scm : Scheme.values()) {
				String name = scm.name();
				schemes.put(name, scm);
			}
		}
	}

	@Override
	public void init() {
		// Keys are the upper-case COS header constants because processCOSHeaders upper-cases each
		// incoming header name before looking it up.
		cosGingerMap = new HashMap<String, String>();

		cosGingerMap.put(COS_CorrelationId, Ginger_RequestId);
		cosGingerMap.put(COS_TerritoryId, Ginger_TerritoryId);
		cosGingerMap.put(COS_GlobalId, Ginger_GlobalId);
		cosGingerMap.put(COS_Version, Ginger_Version);
	}

	@Override
	public boolean continueOnInitError() {
		return false;
	}

	@Override
	public boolean continueOnError() {
		return false;
	}

	@Override
	public void destroy() {

	}

	private boolean isEndUserCtxtAvl(HttpServletRequest request){
		return  isHeaderPresent(X_EBAY_C_ENDUSERCTX_HEADER, request);
	}

	/**
	 * A request id counts as COS2 when it contains both substrings ri and rci anywhere; e.g.
	 * "rci=a,ri=b" is COS2 while "rci=a" alone is not, since rci does not contain ri; the caller
	 * guarantees a non-null argument.
	 */
	private boolean isCOS2Header(String xEbayCRequestId) {
		boolean isCos2 = false;
		if (xEbayCRequestId.contains("ri") && xEbayCRequestId.contains("rci")) {
			isCos2 = true;
		}
		return isCos2;
	}

	@Override
	public void processRequest(MessageContext ctx) {

		HttpServletRequest request = (HttpServletRequest) ctx
				.getServletRequest();
		// if COS mode is not on
		// or
		// if the application does not need to use COS2.0 security headers
		// then return without doing any processing

		if (!isCOSModeON(request)) {
			// Neither the metadata flag nor an identity or end-user context header: the request is
			// left untouched and IS_COS stays unset.
			return;
		}
		MessageContextImpl context = (MessageContextImpl) ctx;

		// ServletRequest wrapper converts COS headers to Ginger headers.
		COSServletRequestWrapper req = new COSServletRequestWrapper(request);
		boolean isCommOS2 = false;
		// Looked up on the wrapper with a case-insensitive name match; an absent header leaves
		// isCommOS2 false.
		String xEbayCRequestId = getHeaderValue(COS_CorrelationId, req);
		if (xEbayCRequestId != null) {
			isCommOS2 = isCOS2Header(xEbayCRequestId);
		}

		boolean isCosIdAvl = false;

		// Checked on the original request, not the wrapper.
		isCosIdAvl = isCOSIdPresent(request);

		// Even in COS mode, a request with only an end-user context header and a non-COS2 request
		// id stops here, so IS_COS stays unset.
		if (!isCosIdAvl && !isCommOS2) {
			return;
		}

		// Header copying precedes the reads below, since globalId is read under the Ginger
		// global-id name that this step may populate from the COS marketplace header.
		processCOSHeaders(req, isCommOS2);

		if (isCOSIdPresent(request)) {
			// On an invalid identity or Authorization header this throws COSFilterException after
			// sending a 401, so nothing below runs for rejected requests.
			processCOSID(req, context);
		}

		// From here on the pipeline sees the wrapper instead of the original request.
		context.setRequest(req);
		context.setProperty(IS_COS, true);

		String referer = getHeaderValue(REFERER, req);
		context.setReferer(referer);

		String forwardedfor = getHeaderValue(X_FORWARDED_FOR, req);
		context.setXForwardedFor(forwardedfor);

		String resourceName = context.getServiceName();
		// Built from the wrapper, which carries any headers added in processCOSHeaders.
		String requestId = MessageProcessor.createRequestId(resourceName, req);
		context.setRequestId(requestId);

		String globalId = getHeaderValue(Ginger_GlobalId, req);
		// Null when no global-id header is present.
		context.setProperty("org.mimevia.ginger.internal.global.id", globalId);
	}

	/**
	 * Cached app metadata; it stays null, and is looked up again on each call, until the core
	 * context's sysInfo holds an app_metadata entry.
	 */
	private IRaptorMetadataCore metadata;

	private void setMetaData() {
		ICoreContext coreContext = CoreContextFactory.getCtx();
		ConcurrentHashMap<String, Object> sysInfo = coreContext.getSysInfo();
		// The cast assumes the app_metadata entry, when present, implements the metadata
		// interface.
		metadata = (IRaptorMetadataCore) sysInfo.get("app_metadata");
	}

	/**
	 * COS mode holds when the metadata marks a COS service app, or otherwise when the identity or
	 * end-user context header is present; e.g. with no metadata, a request carrying only the
	 * end-user context header returns true.
	 */
	private boolean isCOSModeON(HttpServletRequest request) {
		if (metadata == null) {
			setMetaData();
		}

		if (metadata != null && metadata.isCOSServiceApp()) {
			return true;
		}
		// otherwise COS mode needs the identity or the end user context header
		else if (!isCOSIdPresent(request) && !isEndUserCtxtAvl(request)) {
			return false;
		}
		return true;
	}

	private void processCOSHeaders(COSServletRequestWrapper req, boolean isCos2) {
		Enumeration<String> e = req.getHeaderNames();
		if (e != null) {
			while (e.hasMoreElements()) {
				String headerName = e.nextElement();
				// Upper-cased so the lookup matches the upper-case keys of cosGingerMap however
				// the client cased the name.
				headerName = headerName.toUpperCase();
				// with COS2 and an end user context the request id is not mapped;
				// only headers known to the COS/Ginger map are copied
				if ((isCos2 && (isEndUserCtxtAvl(req)) && headerName.equalsIgnoreCase(COS_CorrelationId))
						|| !cosGingerMap.containsKey(headerName)) {
					continue;
				}
				addHeader(headerName, req);
				if (LOGGER.isLogEnabled(LogLevel.INFO)) {
					LOGGER.log(LogLevel.INFO,
							"Setting Ginger header value from COS header "
									+ headerName);
				}
			}
		}

	}

	private void processCOSID(COSServletRequestWrapper req, MessageContext ctx) {

		processAuthInfo(req, ctx);

	}

	private void processAuthInfo(COSServletRequestWrapper req,
			MessageContext ctx) {
		final String header = req.getHeader(COS_Id);
		try {
			// Parses the identity header as utf-8 and reads its id and idp entries by key.
			HeaderMultiValue hmv = new HeaderMultiValue(header, "utf-8");

			String appName = hmv.get("id");
			String idp = hmv.get("idp");
			// An idp that is present with any other value is rejected with a 401; an absent idp is
			// accepted.
			if (idp != null && (!idp.equals("EBAYAPP"))) {
				throwException(req, INVALID_COSID);
			}
			// A missing id is rejected; otherwise the id is stored before the Authorization header
			// is checked.
			if (appName == null) {

				throwException(req, INVALID_COSID);

			} else {
				ctx.setProperty(COS_APP_NAME, appName);
				validateAuthtoken(req, ctx);

			}
		} catch (UnsupportedEncodingException e) {
			// Wraps the checked encoding exception; no 401 is sent on this path.
			throw new COSFilterException("UnSupportedEncoding", e);
		}

	}

	/**
	 * An absent or empty Authorization header passes; a present one is split on single whitespace
	 * characters and rejected when nothing remains or the second token is empty.
	 */
	private void validateAuthtoken(COSServletRequestWrapper req,
			MessageContext ctx) {
		final String authorization = req.getHeader(Authorization);
		if (authorization != null && !authorization.isEmpty()) {
			// Authorization: <scheme> <cred>
			final String[] result = Pattern.compile("\\s").split(authorization);
			int resultLength = 0;
			if (null != result) {
				resultLength = result.length;
			}
			// E.g. "TOKEN abc" splits to [TOKEN, abc] and passes; "TOKEN  abc" with two spaces
			// gives [TOKEN, , abc] and is rejected; an all-whitespace value yields an empty array
			// and is rejected; "TOKEN" alone has one token and passes.
			if (null == result || resultLength == 0 || (resultLength >= 2 && result[1].isEmpty())) {
				throwException(req, INVALID_AUTH);
			}
		}
	}

	/**
	 * Needs the message context stored as a request attribute under the internal key, and that
	 * context must hold a log provider for createLogTransaction.
	 */
	private void throwException(HttpServletRequest req, final String message) {
		MessageContext ctx = (MessageContext)req.getAttribute("org.mimevia.ginger.internal.message.context");
		String servletName = (String) ctx.getProperty("org.mimevia.ginger.servlet.name");
		LogTransaction logTransaction = createLogTransaction(ctx);
		HttpServletResponse response = (HttpServletResponse) ctx.getServletResponse();
        // sendError_401 returns the exception rather than throwing it, so this throw is what ends
        // the caller.
        throw sendError_401(servletName, response, logTransaction, message, ctx);
	}

	/**
	 * Copies nothing when the COS header has no value or no Ginger mapping.
	 */
	private void addHeader(String cosHeader, COSServletRequestWrapper req) {
		String headerVal = req.getHeader(cosHeader);
		String ginHeader = cosGingerMap.get(cosHeader);
		if (headerVal != null && ginHeader != null) {
			req.addHeader(ginHeader, headerVal);
		}
	}

	private boolean isCOSIdPresent(HttpServletRequest req) {
		return isHeaderPresent(COS_Id, req);
	}

	/**
	 * Case-insensitive scan of header names; false if the container returns no name enumeration.
	 */
	private boolean isHeaderPresent(String header, HttpServletRequest req) {
		Enumeration<String> e = req.getHeaderNames();
		boolean headerPresent = false;
		if (e != null) {
			while (e.hasMoreElements()) {
				String headerName = e.nextElement();
				if ((headerName.equalsIgnoreCase(header))) {
					headerPresent = true;
					break;
				}
			}
		}
		return headerPresent;

	}

	/**
	 * Returns the value of the first header whose name matches case-insensitively, fetched with
	 * the name as the container spells it; null when absent.
	 */
	private String getHeaderValue(String header, HttpServletRequest req) {
		Enumeration<String> e = req.getHeaderNames();
		String headerValue = null;
		if (e != null) {
			while (e.hasMoreElements()) {
				String headerName = e.nextElement();
				if ((headerName.equalsIgnoreCase(header))) {
					headerValue = req.getHeader(headerName);
					break;
				}
			}
		}
		return headerValue;

	}

	@Deprecated
	public String getPesEndPoint(String servletName) {
		throw new UnsupportedOperationException("PES client moved to ginger client, which has it own bean.  This method is no longer supported");
	}


	/**
	 * Unchecked exception thrown after a validation failure has already been written to the
	 * response; the private constructor means only this filter creates it.
	 */
	public static class COSFilterException extends RuntimeException {

		private static final long serialVersionUID = -840033900129655068L;

		private COSFilterException(String message, Throwable cause) {
			super(message, cause);
		}

	}

	/**
	 * The header value is the comma-joined scheme strings, e.g.
	 * "IAF,TOKEN,EsamsTOKEN,AppName,Assertion,InternalIP".
	 */
	private COSFilterException  sendError_401(String servletName,
            HttpServletResponse response,
            LogTransaction logTransaction,
            String failureMsg,
            MessageContext ctx) {
        // "401 Unauthorized" status code must be accompanied by a "WWW-Authenticate" header field
        String supportedSchemes = getSupportedSchemes().trim();
        response.setHeader("WWW-Authenticate", supportedSchemes);
        // The same text serves as response message, log message and exception message, with no
        // cause.
        return sendError(servletName, response, logTransaction, Response.Status.UNAUTHORIZED, failureMsg, failureMsg, null, ctx);
}

	/**
	 * Logs the failure, records it on the log transaction, sends the status and message, and
	 * stores the status in the context; the exception is returned for the caller to throw.
	 */
	private COSFilterException sendError(String servletName, HttpServletResponse response, LogTransaction logTransaction,
			Response.Status respStatus, final String failureMsg, final String debugMsg, Throwable thr, MessageContext ctx) {
		// build the response
		try {
			if (LOGGER.isLogEnabled(LogLevel.ERROR)) {
				LOGGER.log(LogLevel.ERROR, debugMsg, thr);
			}
			if (thr == null) {
				setLogTransactionStatus(failureMsg, logTransaction);
			} else {
				setLogTransactionStatus(thr, logTransaction);
			}

			// sendError commits the response, so later steps cannot change the status.
			response.sendError(respStatus.getStatusCode(), failureMsg);
			// Record HTTP error metrics
			ctx.setProperty("org.mimevia.ginger.internal.logging.server.response.status",
					respStatus.getStatusCode());

		} catch (IOException e) {
			// A failed write is recorded on the transaction as a throwable status.
			setLogTransactionStatus(e, logTransaction);
			LOGGER.log(LogLevel.FATAL, "Error while writing http response for "
					+ respStatus.getStatusCode() + "("
					+ respStatus.getReasonPhrase() + "): " + e.getMessage(), e);
		} finally {
			// The transaction is completed whether or not the write succeeded.
			logTransaction.complete();
		}
		// builds the exception to be thrown
		if (thr == null)
			thr = new Throwable();
		// With no cause given, an empty Throwable becomes the cause, so the exception always has
		// one.
		return new COSFilterException(debugMsg, thr);

	}

	private LogTransaction createLogTransaction(MessageContext ctx) {

		String url = ctx.getServiceName();
		LogProvider logProvider = (LogProvider) ctx
				.getProperty("org.mimevia.ginger.internal.log.provider");
		// Transaction type SEC, named after the service; e.g. a service named orders yields
		// orders.Security.
		return logProvider.createTransaction("SEC", url + ".Security");

	}

	private void setLogTransactionStatus(String message, LogTransaction logTransaction) {
		if (logTransaction != null)
			logTransaction.setStatus(message);
	}

	private void setLogTransactionStatus(Throwable t, LogTransaction logTransaction) {
		if (logTransaction != null) {
			// The list form of setStatus carries the throwable as a one-element error list.
			List<Throwable> errors = new ArrayList<Throwable>(1);
			errors.add(t);
			logTransaction.setStatus(errors);
		}
	}

	private String getSupportedSchemes() {
		StringBuilder builder = new StringBuilder();
		for (Scheme scm : Scheme.values()) {
			String name = scm.scheme;
			builder.append(builder.length() > 0 ? "," : "").append(name);
		}
		return builder.toString();
	}
}
