package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the social portal (http://social.portal.example/), which can't be had here: one small
 * HTTP server, data in memory, every answer computed from the request. Point the app at it as an
 * HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Replies are the portal's XML: <data><success/>...</data> or <data><error>text</error></data>.
 */
public class PortalServer {
	private final HttpServer mServer;
	private final Map<String, List<Map<String, String>>> mReceived = new HashMap<String, List<Map<String, String>>>();

	public PortalServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		handle("/archive/achievement", "product_id", "user_id", "title_type", "title");
		handle("/feedback/send", "product_id", "content");
	}

	public static void main(String[] args) throws IOException {
		PortalServer server = new PortalServer(Integer.parseInt(args[0]));
		server.start();
		System.out.println("Portal stand-in on 127.0.0.1:" + server.getPort());
	}

	public void start() {
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/**
	 * What the path has received so far, one map of parameters a request.
	 */
	public synchronized List<Map<String, String>> received(String path) {
		List<Map<String, String>> list = mReceived.get(path);
		return (list == null) ? Collections.<Map<String, String>> emptyList() : new ArrayList<Map<String, String>>(list);
	}

	/**
	 * A path that stores each request whose required fields are all given.
	 */
	private void handle(final String path, final String... required) {
		mServer.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> params = readParams(exchange);
				for (String field : required) {
					String value = params.get(field);
					if (value == null || value.trim().length() == 0) {
						reply(exchange, error("Thiếu tham số " + field));
						return;
					}
				}
				store(path, params);
				reply(exchange, "<data><success/></data>");
			}
		});
	}

	private synchronized void store(String path, Map<String, String> params) {
		List<Map<String, String>> list = mReceived.get(path);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			mReceived.put(path, list);
		}
		list.add(params);
	}

	static String error(String message) {
		return "<data><error>" + escape(message) + "</error></data>";
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The query's parameters and, for a form POST, the body's.
	 */
	static Map<String, String> readParams(HttpExchange exchange) throws IOException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		parse(body.toString("UTF-8"), params);
		return params;
	}

	private static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = (eq < 0) ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(name, value);
		}
	}

	static void reply(HttpExchange exchange, String xml) throws IOException {
		reply(exchange, "text/xml; charset=UTF-8", xml);
	}

	static void reply(HttpExchange exchange, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
