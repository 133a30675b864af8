package games.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's update service at games.example, which can't be had here. It answers
 * /interface/game/update/?id=..&version=..&lang=.. with result 1, its desc and download_url when
 * the version asked is below the latest version it was started with, else with result 0. It
 * listens on port 80, as the URL names none.
 */
public class UpdateService {

	public static HttpServer Start(final int latest, final String desc, final String downloadUrl)
			throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
		server.createContext("/interface/game/update/", (HttpExchange exchange) -> {
			Matcher version = Pattern.compile("version=(\\d+)").matcher(exchange.getRequestURI().getQuery());
			JSONObject json = new JSONObject();
			try {
				if (version.find() && Integer.parseInt(version.group(1)) < latest)
					json.put("result", 1).put("desc", desc).put("download_url", downloadUrl);
				else
					json.put("result", 0);
			} catch (Exception e) {
				throw new IOException(e);
			}
			byte[] body = json.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

}
