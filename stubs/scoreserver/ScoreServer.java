package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server (a game's server is not rebuilt here): a small HTTP server
 * on this machine that keeps posted scores and level reports in memory and serves the scores,
 * highest first, as the XML that ScoreBoard.getScores reads. The app reaches it through the JVM's
 * http.proxyHost / http.proxyPort settings, so the URLs in the game stay as written.
 */
public class ScoreServer {

	/** Each entry holds the posted form fields: name, score, key. */
	public final List<Map<String, String>> scores = new ArrayList<>();
	/** Each entry holds the posted form fields: name, level, key. */
	public final List<Map<String, String>> levels = new ArrayList<>();

	private final HttpServer server;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/shooty/postscore.php", exchange -> post(exchange, scores));
		server.createContext("/shooty/postlevelcomplete.php", exchange -> post(exchange, levels));
		server.createContext("/shooty/getscores.php", this::getScores);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void post(HttpExchange exchange, List<Map<String, String>> store) throws IOException {
		Map<String, String> fields = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				fields.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		// ScoreBoard.getScores cannot read an empty <name/>, so a score without a name is refused
		if (store == scores && fields.getOrDefault("name", "").isEmpty()) {
			reply(exchange, 400, "Name required");
			return;
		}
		synchronized (this) {
			store.add(fields);
		}
		reply(exchange, 200, "OK");
	}

	private void getScores(HttpExchange exchange) throws IOException {
		List<Map<String, String>> ranked;
		synchronized (this) {
			ranked = new ArrayList<>(scores);
		}
		ranked.sort((a, b) -> Integer.compare(Integer.parseInt(b.get("score")), Integer.parseInt(a.get("score"))));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><scores>");
		for (Map<String, String> s : ranked)
			xml.append("<scoreset><name>").append(escape(s.get("name"))).append("</name><score>")
					.append(s.get("score")).append("</score></scoreset>");
		reply(exchange, 200, xml.append("</scores>").toString());
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Starts the stand-in on the port given (8080 by default) until the process is stopped. */
	public static void main(String[] args) throws IOException {
		ScoreServer server = new ScoreServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Score server stand-in listening on 127.0.0.1:" + server.port());
	}
}
