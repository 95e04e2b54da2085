/*
 * Runs a single GingerServletShell in embedded Jetty on a loopback port chosen when the server
 * starts, under the context path /app, and sends it HTTP requests through HttpURLConnection. Each
 * reply holds the status, the headers, the raw bytes and their UTF-8 text. Callers start a server,
 * make calls, then stop it; every start builds a separate server, which is why test classes keep
 * theirs in static fields.
 */
package org.mimevia.ginger.test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.mimevia.ginger.server.container.GingerServletShell;

/**
 * Loads GingerServletShell in an embedded Jetty, as a servlet container loads it
 * from an application's web.xml, and calls it over HTTP.
 */
public class ShellServer {

	private final Server server;
	private final String base;

	/**
	 * @param resourcePackage the application's resource package
	 * @param initParams more servlet init parameters, as name, value pairs
	 */
	public static ShellServer start(String resourcePackage, String... initParams) throws Exception {
		// The servlet is named "shell", and code can look up the shell's per-servlet config bean
		// by that name.
		ServletHolder holder = new ServletHolder("shell", new GingerServletShell());
		holder.setInitParameter("com.sun.jersey.config.property.packages", resourcePackage);
		// initParams are read in name, value pairs, so the array must have an even length.
		for (int i = 0; i < initParams.length; i += 2) {
			holder.setInitParameter(initParams[i], initParams[i + 1]);
		}
		// A positive init order makes Jetty initialize the shell when the server starts rather
		// than on the first request, so a startup failure shows up in start.
		holder.setInitOrder(1);
		return new ShellServer(holder);
	}

	private ShellServer(ServletHolder holder) throws Exception {
		// Port 0 asks the OS for a free port, which is read back once the server has started.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/app");
		context.addServlet(holder, "/*");
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/app";
	}

	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * @param headers request headers, as name, value pairs; Accept is * / * unless given
	 */
	public Reply call(String method, String path, String body, String... headers) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(base + path).openConnection();
		con.setRequestMethod(method);
		// The default is set before the caller's headers are applied, so a given Accept header
		// replaces it.
		con.setRequestProperty("Accept", "*/*");
		for (int i = 0; i < headers.length; i += 2) {
			con.setRequestProperty(headers[i], headers[i + 1]);
		}
		if (body != null) {
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		int status = con.getResponseCode();
		// getInputStream throws for statuses of 400 and above, so the error stream is read
		// instead; it can be null when there is no body.
		InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
		}
		return new Reply(status, con.getHeaderFields(), bytes.toByteArray());
	}

	public Reply get(String path, String... headers) throws IOException {
		return call("GET", path, null, headers);
	}

	/** What the shell answered. */
	public static class Reply {
		public final int status;
		public final Map<String, List<String>> headers;
		public final byte[] bytes;
		public final String body;

		Reply(int status, Map<String, List<String>> headers, byte[] bytes) throws IOException {
			this.status = status;
			this.headers = headers;
			this.bytes = bytes;
			// The bytes are always decoded as UTF-8, so binary protobuf or protostuff replies
			// should be compared through bytes.
			this.body = new String(bytes, "UTF-8");
		}

		public String header(String name) {
			// The lookup ignores case and returns the first value; the null key HttpURLConnection
			// uses for the status line never matches.
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				if (name.equalsIgnoreCase(header.getKey())) {
					return header.getValue().get(0);
				}
			}
			return null;
		}
	}
}
