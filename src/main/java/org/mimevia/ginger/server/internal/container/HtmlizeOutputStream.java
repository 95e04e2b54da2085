/*
 * Collects everything written to it as JSON text in memory and, in finish, writes a complete HTML
 * page to the wrapped stream. The page holds an inline script and stylesheet, a title built from
 * the escaped path, the JSON rendered by Json2HtmlFormatter, and then a text section with
 * documentation copied from a URL. Nothing reaches the wrapped stream until finish runs, so
 * callers must write the whole body first. A second finish call writes the whole page again. The
 * wrapped stream is flushed but not closed. Script and CSS bytes are loaded once per class, with
 * in-page comment fallbacks when loading fails.
 */
package org.mimevia.ginger.server.internal.container;

import com.ebay.kernel.logger.LogLevel;
import com.ebay.kernel.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.mimevia.ginger.core.utils.ResourceLoadingUtils;
import org.mimevia.ginger.server.internal.util.Json2HtmlFormatter;
import org.mimevia.service.core.utils.IOUtils;

public class HtmlizeOutputStream extends OutputStream {
	/**
	 * Takes one argument, the raw JSON already passed through escapeHtml, so invalid input shows
	 * as text inside the pre block instead of being parsed as markup.
	 */
	public static final String ERROR_MESSAGE_STRING_FORMAT = "<div class=\"error\">"
			+ "Error encountered while formatting the JSON representation to HTML - "
			+ "JSON may be invalid. Please consult the server logs for more details.%n"
			+ "Raw JSON printed below: %n"
			+ "<pre>%n<code>%s</code>%n</pre>%n</div>";

	public static final String NO_DOC_MESSAGE = "<span style=\"color: blue; \">Missing documentation for this resource</span>";

	public static final String SCRIPT_LOCATION = "org/mimevia/ginger/server/internal/container/htmlize.js";
	public static final String CSS_LOCATION = "org/mimevia/ginger/server/internal/container/htmlize.css";

	private static final Logger LOGGER = Logger.getInstance(HtmlizeOutputStream.class.getName());

	/**
	 * These are the fragments between the variable parts of the page, in the order finish writes
	 * them. Each %n becomes the platform line separator, and getBytes uses the platform default
	 * charset.
	 */
	private static final byte[] MIDDLE = String.format("%n</section>%n<section class=\"text\">%n").getBytes();
	private static final byte[] SUFFIX = String.format("%n</section>%n</body>%n</html>").getBytes();
	private static final byte[] PREFIX_TO_SCRIPT = String.format(
			"<!DOCTYPE html>%n" +
					"<html xmlns=\"http://www.w3.org/1999/xhtml\">%n" +
					"<head>%n" +
					"  <script type=\"text/javascript\">%n"
	).getBytes();

	private static final byte[] SCRIPT_TO_CSS = String.format(
			"%n" +
					"  </script>%n" +
					"  <style>%n"
	).getBytes();

	private static final byte[] CSS_TO_TITLE = String.format(
			"%n" +
					"  </style>%n" +
					"  <title>Resource "
	).getBytes();

	private static final byte[] TITLE_TO_BODY = String.format(
			"</title>%n" +
					"</head>%n" +
					"<body>%n" +
					"<section>%n"
	).getBytes();

	private static final byte[] NO_DOC = NO_DOC_MESSAGE.getBytes();

	private static final byte[] SCRIPT;
	private static final byte[] CSS;

	static {
		byte[] bytes;
		// If loading the script throws anything, the error is logged and the script body becomes a
		// one-line JavaScript comment holding the message, so the page still renders and the cause
		// shows in its source.
		try {
			bytes = ResourceLoadingUtils.loadResource(SCRIPT_LOCATION,
					HtmlizeOutputStream.class.getClassLoader());
		} catch (Throwable e) {
			String errMsg = ResourceLoadingUtils.makeErrorMessage(SCRIPT_LOCATION, e);
			LOGGER.log(LogLevel.ERROR, errMsg, e);
			bytes = ("// " + errMsg).getBytes();
		}
		SCRIPT = bytes;

		try {
			bytes = ResourceLoadingUtils.loadResource(CSS_LOCATION,
					HtmlizeOutputStream.class.getClassLoader());
		} catch (Throwable e) {
			String errMsg = ResourceLoadingUtils.makeErrorMessage(CSS_LOCATION, e);
			LOGGER.log(LogLevel.ERROR, errMsg, e);
			// Same fallback for the stylesheet, but wrapped in a CSS block comment.
			bytes = ("/* " + errMsg + " */").getBytes();
		}
		CSS = bytes;
	}

	private final OutputStream outputStream;
	private final URL docLocation;
	private final URL cssLocation;
	private final String path;
	/**
	 * Holds every byte written before finish. It grows without bound and is later decoded with the
	 * platform default charset.
	 */
	private final ByteArrayOutputStream baos = new ByteArrayOutputStream();

	public HtmlizeOutputStream(OutputStream outputStream, String path,
			URL docLocation, URL cssLocation) {
		this.outputStream = outputStream;
		this.path = path;
		this.docLocation = docLocation;
		this.cssLocation = cssLocation;
	}

	/**
	 * Only the single-byte write is overridden, so the inherited array writes feed the buffer one
	 * byte at a time.
	 */
	@Override
	public void write(int b) throws IOException {
		this.baos.write(b);

	}

	public void finish() throws IOException, Json2HtmlFormatter.Json2HtmlFormatException {
		// Each step writes straight to the wrapped stream, so an exception midway leaves a partial
		// page behind.
		this.outputStream.write(PREFIX_TO_SCRIPT);

		this.outputStream.write(SCRIPT);

		this.outputStream.write(SCRIPT_TO_CSS);

		copyCssFromLocation();

		this.outputStream.write(CSS_TO_TITLE);

		// The path must not be null, because escapeHtml reads its length.
		this.outputStream.write(escapeHtml(this.path).getBytes());

		this.outputStream.write(TITLE_TO_BODY);

		htmlize();

		this.outputStream.write(MIDDLE);

		copyDocFromLocation();

		this.outputStream.write(SUFFIX);
		this.outputStream.flush();
	}

	protected void htmlize() throws IOException {
		Json2HtmlFormatter jFormatter = new Json2HtmlFormatter();
		String oString;
		// Any Throwable from the formatter, including one caused by invalid JSON, is logged with
		// the raw text and replaced by the error block, so finish can still complete the page.
		try {
			oString = jFormatter.jsonToHtml(this.baos.toString());
		} catch (Throwable e) {
			LOGGER.log(LogLevel.ERROR, "Could not htmlize " + this.baos.toString(), e);

			oString = String.format(ERROR_MESSAGE_STRING_FORMAT, escapeHtml(this.baos.toString()));
		}

		this.outputStream.write(oString.getBytes());
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies all other characters
	 * unchanged; for example a<b&'c' becomes a&lt;b&amp;&#39;c&#39;.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Uses the CSS URL when it can be read, and otherwise the stylesheet bundled at class
	 * initialisation.
	 */
	protected void copyCssFromLocation() throws IOException {
		if (!copyFromLocation(this.cssLocation)) {
			this.outputStream.write(CSS);
		}
	}

	/**
	 * Uses the documentation URL when it can be read, and otherwise writes the
	 * missing-documentation notice.
	 */
	protected void copyDocFromLocation() throws IOException {
		if (!copyFromLocation(this.docLocation)) {
			this.outputStream.write(NO_DOC);
		}
	}

	/**
	 * Returns true only when the whole URL content was copied; a null URL or any failure returns
	 * false, and failures are logged. If a copy fails partway, the bytes already copied stay in
	 * the output and the caller's fallback is appended after them.
	 */
	protected boolean copyFromLocation(URL location) {
		if (location == null) {
			return false;
		}

		InputStream docStream = null;
		try {

			docStream = location.openStream();
			IOUtils.copy(docStream, this.outputStream);

			return true;
		} catch (Throwable e) {
			//just log message, and then return false
			if (LOGGER.isLogEnabled(LogLevel.ERROR)) {
				LOGGER.log(LogLevel.ERROR, "Could not read documentation at " + location + ": "
						+ e.getMessage(), e);
			}
		} finally {
			// Once the stream is opened it is closed on every path. A close failure is only logged
			// and does not change the result.
			if (docStream != null) {
				try {
					docStream.close();
				} catch (IOException e) {
					if (LOGGER.isLogEnabled(LogLevel.ERROR)) {
						LOGGER.log(LogLevel.ERROR, "Could not close input stream for doc URL "
								+ location);
					}
				}
			}
		}

		return false;
	}

}
