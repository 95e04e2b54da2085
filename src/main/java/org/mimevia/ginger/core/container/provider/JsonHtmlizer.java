package org.mimevia.ginger.core.container.provider;

import java.io.IOException;
import java.io.OutputStream;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.mimevia.ginger.server.internal.container.HtmlizeOutputStream;
import org.mimevia.ginger.server.internal.util.Json2HtmlFormatter;

/**
 * The one place where the JSON writers turn JSON asked for as text/html into an HTML page of it.
 */
final class JsonHtmlizer {

	private JsonHtmlizer() {
	}

	static boolean isHtml(MediaType mediaType) {
		return mediaType != null && "text".equalsIgnoreCase(mediaType.getType())
				&& "html".equalsIgnoreCase(mediaType.getSubtype());
	}

	/**
	 * @return the stream the JSON is written to; {@link #finish} writes the page to the entity stream
	 */
	static HtmlizeOutputStream open(OutputStream entityStream, UriInfo uriInfo) {
		String path = uriInfo != null ? uriInfo.getRequestUri().getPath() : "";
		return new HtmlizeOutputStream(entityStream, path, null, null);
	}

	static void finish(HtmlizeOutputStream html) throws IOException {
		try {
			html.finish();
		} catch (Json2HtmlFormatter.Json2HtmlFormatException e) {
			throw new IOException(e);
		}
	}
}
