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
import java.util.UUID;

import vn.calridor.util.security.SecurityHighscoreManager;

/**
 * Stand-in for the social portal (http://social.portal.example/), which can't be had here: one small
 * HTTP server, data in memory, every answer computed from the request. Point the app at it as an
 * HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 * Replies are the portal's XML: <data><success/>...</data> or <data><error>text</error></data>.
 */
public class PortalServer {
	private final HttpServer mServer;
	private final Map<String, List<Map<String, String>>> mReceived = new HashMap<String, List<Map<String, String>>>();
	/** user name -> password of the registered accounts */
	private final Map<String, String> mPasswords = new HashMap<String, String>();
	/** "userType:userName" -> token (type 0 an account, 1 a client code) */
	private final Map<String, String> mTokens = new HashMap<String, String>();
	/** product -> "userType:userName" -> best score */
	private final Map<String, Map<String, Long>> mScores = new HashMap<String, Map<String, Long>>();
	private int mClientCodes = 0;
	private String mstrSubscriber = null;

	public PortalServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		answer("/archive/achievement", this::success, "product_id", "user_id", "title_type", "title");
		answer("/feedback/send", this::success, "product_id", "content");
		answer("/login/register", this::register, "user_name", "password");
		answer("/login/login", this::login, "user_name", "password");
		answer("/highscore/clientcode", this::newClientCode);
		answer("/highscore/post", this::postScore, "user_name", "user_type", "score", "product_id", "sha");
		answer("/highscore/view", this::ranking, "product_id");
		answer("/wapcharging/number", this::chargingNumber);
	}

	public static void main(String[] args) throws IOException {
		PortalServer server = new PortalServer(Integer.parseInt(args[0]));
		if (args.length > 1) {
			server.setSubscriberNumber(args[1]);
		}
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
	 * The subscriber line the WAP charging path answers with; null (the default) makes it refuse.
	 */
	public synchronized void setSubscriberNumber(String number) {
		mstrSubscriber = number;
	}

	private interface Answer {
		String answer(Map<String, String> params);
	}

	/**
	 * A path that stores each request whose required fields are all given and replies with what
	 * the answer computes from it: the portal's XML, else HTML or plain text.
	 */
	private void answer(final String path, final Answer answer, final String... required) {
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
				String body;
				synchronized (PortalServer.this) {
					body = answer.answer(params);
				}
				if (body.startsWith("<data>")) {
					reply(exchange, body);
				} else {
					reply(exchange, body.startsWith("<html>") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8", body);
				}
			}
		});
	}

	private String success(Map<String, String> params) {
		return "<data><success/></data>";
	}

	private String register(Map<String, String> params) {
		String name = params.get("user_name");
		if (mPasswords.containsKey(name)) {
			return error("Tên đăng nhập " + name + " đã tồn tại");
		}
		mPasswords.put(name, params.get("password"));
		return success(params);
	}

	private String login(Map<String, String> params) {
		String name = params.get("user_name");
		if (!params.get("password").equals(mPasswords.get(name))) {
			return error("Sai tên đăng nhập hoặc mật khẩu");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		mTokens.put("0:" + name, token);
		return "<data><success/><token>" + token + "</token></data>";
	}

	private String newClientCode(Map<String, String> params) {
		String code = "Khach" + (++mClientCodes);
		String token = UUID.randomUUID().toString().replace("-", "");
		mTokens.put("1:" + code, token);
		return "<data><success/><client_code>" + code + "</client_code><token>" + token + "</token></data>";
	}

	/**
	 * Keeps the score when its SHA matches the one made with the user's token; the best score of
	 * each user and product stays.
	 */
	private String postScore(Map<String, String> params) {
		String name = params.get("user_name");
		String user = params.get("user_type") + ":" + name;
		String token = mTokens.get(user);
		if (token == null) {
			return error("Người dùng " + name + " chưa đăng nhập");
		}
		String product = params.get("product_id");
		String score = params.get("score");
		if (!new SecurityHighscoreManager().getSHAHighscore(name, score, product, token).equals(params.get("sha"))) {
			return error("Sai mã xác thực điểm");
		}
		long value;
		try {
			value = Long.parseLong(score.trim());
		} catch (NumberFormatException e) {
			return error("Điểm không hợp lệ: " + score);
		}
		Map<String, Long> ranking = mScores.get(product);
		if (ranking == null) {
			ranking = new HashMap<String, Long>();
			mScores.put(product, ranking);
		}
		Long best = ranking.get(user);
		if (best == null || value > best) {
			ranking.put(user, value);
		}
		return success(params);
	}

	/**
	 * The product's ranking as an HTML page, best first; the asking user's row in bold.
	 */
	private String ranking(Map<String, String> params) {
		String product = params.get("product_id");
		String asking = params.get("user_type") + ":" + params.get("user_name");
		List<Map.Entry<String, Long>> rows = new ArrayList<Map.Entry<String, Long>>();
		if (mScores.containsKey(product)) {
			rows.addAll(mScores.get(product).entrySet());
		}
		rows.sort((a, b) -> b.getValue().equals(a.getValue()) ? a.getKey().compareTo(b.getKey())
				: b.getValue().compareTo(a.getValue()));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>Bảng xếp hạng</title></head><body>");
		html.append("<h1>Bảng xếp hạng ").append(escape(product)).append("</h1><ol>");
		for (Map.Entry<String, Long> row : rows) {
			String line = escape(row.getKey().substring(row.getKey().indexOf(':') + 1)) + ": " + row.getValue();
			html.append("<li>").append(row.getKey().equals(asking) ? "<b>" + line + "</b>" : line).append("</li>");
		}
		return html.append("</ol></body></html>").toString();
	}

	/**
	 * "1|number" of the subscriber line, as plain text.
	 */
	private String chargingNumber(Map<String, String> params) {
		if (mstrSubscriber == null) {
			return error("Không xác định được số thuê bao");
		}
		return "1|" + mstrSubscriber;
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
