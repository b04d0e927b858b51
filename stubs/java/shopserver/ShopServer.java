// Stand-in for the shop server (its module estore2app) that the app talks to: a small HTTP server on
// 127.0.0.1, written from the app's own requests and parsing. Tests and the start example call
// start() before anything loads com.obrotro.beans.AppUrl.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {

	/** JVM-wide: the first class loader to start the server leaves its URL here for the others. */
	private static final String STARTED = "shopserver.url";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static String base;
	/** The state of the server this class loader started (null where another loader started it). */
	static Shop shop;

	/**
	 * Starts the one server of this JVM on a free loopback port (once; later calls return the same
	 * URL), sets the system property store.url to its base URL and returns it, e.g.
	 * "http://127.0.0.1:41234/". Its threads are daemons, so it never keeps the JVM alive.
	 */
	public static synchronized String start() {
		if (base != null) {
			return base;
		}
		// Robolectric loads this class again in each sandbox: reuse the server already running.
		if (System.getProperty(STARTED) != null) {
			base = System.getProperty(STARTED);
			System.setProperty("store.url", base);
			return base;
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			shop = new Shop(Catalogue.load(url));
			server.createContext("/", exchange -> handle(shop, exchange));
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "shopserver");
				t.setDaemon(true);
				return t;
			}));
			// The server's dispatcher thread takes its daemon flag from the thread that starts it.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			System.setProperty(STARTED, url);
			System.setProperty("store.url", url);
			base = url;
			return base;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	static void handle(Shop shop, HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				send(exchange, "image/png", Catalogue.PNG);
				return;
			}
			if (!path.equals("/index.php") || !"estore2app".equals(q.get("module"))) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			JsonObject request = parse(body);
			String controller = String.valueOf(q.get("controller"));
			JsonObject reply = null;
			String html = null;
			synchronized (shop) {
				switch (controller) {
				case "receiver":
					String type = String.valueOf(q.get("type"));
					reply = type.equals("receiveappkey") ? AppKeyCheck.answer(request) : shop.receive(type, request);
					break;
				case "estore":
					if ("products".equals(q.get("data"))) {
						reply = shop.catalogue.products(q);
					}
					break;
				case "payment":
					html = PaymentStandIn.paymentPage(shop, String.valueOf(q.get("cart_id")));
					break;
				case "backtoapp":
					html = PaymentStandIn.backToAppPage();
					break;
				case "beforepayment":
					reply = PaymentStandIn.beforePayment(shop, request);
					break;
				default:
					break;
				}
			}
			if (html != null) {
				send(exchange, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (reply != null) {
				send(exchange, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	/** The request body as a JSON object; anything else (empty, not JSON) as an empty one. */
	static JsonObject parse(byte[] body) {
		try {
			JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	static byte[] resource(String name) {
		try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalStateException("missing resource " + name);
			}
			return in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
