package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's server, which can't be had: the api/*, api2/* and animationApp/* paths
 * that the app calls under its *.example hosts (stubs/hosts points them all at 127.0.0.1). It
 * listens on 127.0.0.1:80 (and 443 for the https URLs) and answers each registered path from its own state (Store); the host
 * doesn't matter, only the path. Unknown paths get 404.
 */
public class AppServer {

	/** One path. Returns the body: a String or a JsonElement (sent as JSON, or as HTML when it starts with '<'), a byte[], or null for 404. */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	/** Thrown by a route (or Store.user) to answer {"success":"0","message":message}. */
	public static class Refusal extends RuntimeException {
		public Refusal(String message) {
			super(message);
		}
	}

	static final Map<String, Route> ROUTES = new HashMap<String, Route>();
	private static boolean started;
	private static boolean log;

	/** Registers a path: the URL path without host and query, e.g. "/api2/login" or "/animationApp/im!IMRegist". */
	public static void route(String path, Route route) {
		ROUTES.put(path, route);
	}

	/** Each area's routes. */
	static synchronized void registerAll() {
		if (!ROUTES.isEmpty()) {
			return;
		}
		StartRoutes.register();
		VideoRoutes.register();
		ChatRoutes.register();
		NewsRoutes.register();
		QuizRoutes.register();
		ConsultRoutes.register();
		AccountRoutes.register();
	}

	/** Starts the server in this JVM once, on daemon threads; does nothing when port 80 is already taken. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		registerAll();
		// The server's threads inherit the daemon flag of the thread that starts it.
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				open();
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The server alone, until it is stopped. */
	public static void main(String[] args) {
		log = true;
		registerAll();
		if (open() == null) {
			System.err.println("AppServer: port 80 is taken");
			System.exit(1);
		}
		System.out.println("AppServer: http://127.0.0.1:80 and https://127.0.0.1:443, " + ROUTES.size() + " paths");
	}

	static HttpServer open() {
		try {
			HttpServer server = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
			// The few https URLs (pay and sign checks) on 443, with the certificate in tls.p12 that the tests trust.
			HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Store.open("tls.p12")) {
				keys.load(in, TLS_PASSWORD);
			}
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, TLS_PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(factory.getKeyManagers(), null, null);
			secure.setHttpsConfigurator(new HttpsConfigurator(tls));
			serve(secure);
			return server;
		} catch (BindException e) {
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static final char[] TLS_PASSWORD = "standin".toCharArray();

	private static <T extends HttpServer> T serve(T server) {
		server.createContext("/", AppServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r);
				thread.setDaemon(true);
				return thread;
			}
		}));
		server.start();
		return server;
	}

	static void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		String type = "application/json;charset=UTF-8";
		byte[] out;
		try {
			Request request = new Request(exchange);
			Route route = ROUTES.get(request.path);
			Object body = null;
			if (route != null) {
				try {
					synchronized (Store.class) {
						body = route.handle(request);
					}
				} catch (Refusal e) {
					body = fail(e.getMessage());
				}
			}
			if (body == null) {
				code = 404;
				out = new byte[0];
			} else if (body instanceof byte[]) {
				out = (byte[]) body;
				String range = request.headers.getFirst("Range");
				if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
					int from = Integer.parseInt(range.substring(6, range.length() - 1));
					code = 206;
					exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (out.length - 1) + "/" + out.length);
					out = java.util.Arrays.copyOfRange(out, Math.min(from, out.length), out.length);
				}
				type = URLConnection.guessContentTypeFromName(request.path);
				if (type == null) {
					type = "application/octet-stream";
				}
			} else {
				String text = body.toString();
				if (text.startsWith("<")) {
					type = "text/html;charset=UTF-8";
				}
				out = text.getBytes("UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		if (log) {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + code);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	/** {"success":"1","message":message,"result":result}. */
	public static JsonObject ok(String message, JsonElement result) {
		JsonObject json = new JsonObject();
		json.addProperty("success", "1");
		json.addProperty("message", message);
		if (result != null) {
			json.add("result", result);
		}
		return json;
	}

	public static JsonObject ok(JsonElement result) {
		return ok("操作成功", result);
	}

	/** ok with result {"list":list,"rowcount":rowcount}. */
	public static JsonObject okList(JsonArray list, int rowcount) {
		JsonObject result = new JsonObject();
		result.add("list", list);
		result.addProperty("rowcount", rowcount);
		return ok(result);
	}

	/** {"success":"0","message":message}. */
	public static JsonObject fail(String message) {
		JsonObject json = new JsonObject();
		json.addProperty("success", "0");
		json.addProperty("message", message);
		return json;
	}
}
