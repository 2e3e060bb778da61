/*
 * Wraps one HttpExchange by reading the whole body once, then merging into params the query-string
 * pairs and, for form-urlencoded bodies, the body pairs, which replace query values of the same
 * name.
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the server stand-in (AppServer): the path, the parameters of the query string
 * and of an application/x-www-form-urlencoded body merged, and the headers and raw body for other
 * bodies (multipart uploads).
 */
public class Request {
	public final String method;
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Headers headers;
	public final byte[] body;

	Request(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod();
		path = exchange.getRequestURI().getPath();
		headers = exchange.getRequestHeaders();
		body = read(exchange.getRequestBody());
		parse(exchange.getRequestURI().getRawQuery());
		if (contentType().startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, "UTF-8"));
		}
	}

	/** The parameter, or "" when it is absent. */
	public String param(String name) {
		String value = params.get(name);
		return value == null ? "" : value;
	}

	public int intParam(String name, int otherwise) {
		try {
			return Integer.parseInt(param(name).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	public String contentType() {
		String type = headers.getFirst("Content-Type");
		return type == null ? "" : type;
	}

	private void parse(String query) throws IOException {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
