package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The state of the server stand-in (AppServer), kept in memory: the accounts (by card number), one
 * session (authorization token) per account, and each other top-level entry of the seed files by
 * name ("videos", "news", "race", ...). Each area's seed is stubs/server/seed-&lt;area&gt;.json,
 * found from the working directory, from the classes' location, or on the class path. Routes run
 * one at a time, holding this class's lock.
 */
public final class Store {
	/** Accounts by card number: cardno, password (plain), tel and the fields the areas keep. */
	public static final Map<String, JsonObject> ACCOUNTS = new LinkedHashMap<String, JsonObject>();
	/** Authorization token to card number. */
	static final Map<String, String> SESSIONS = new HashMap<String, String>();
	static final Map<String, JsonElement> DATA = new HashMap<String, JsonElement>();
	private static final Set<String> SEEDED = new HashSet<String>();

	private Store() {
	}

	/** Loads stubs/server/seed-&lt;area&gt;.json once: "accounts" merge by cardno, lists append, other entries are set. */
	public static synchronized void seed(String area) {
		if (!SEEDED.add(area)) {
			return;
		}
		String name = "seed-" + area + ".json";
		JsonObject seed;
		try (Reader reader = new InputStreamReader(open(name), "UTF-8")) {
			seed = JsonParser.parseReader(reader).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("server seed " + name, e);
		}
		for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
			JsonElement value = entry.getValue();
			if ("accounts".equals(entry.getKey())) {
				for (JsonElement element : value.getAsJsonArray()) {
					JsonObject account = element.getAsJsonObject();
					JsonObject known = ACCOUNTS.get(str(account, "cardno"));
					if (known == null) {
						ACCOUNTS.put(str(account, "cardno"), account);
					} else {
						for (Map.Entry<String, JsonElement> field : account.entrySet()) {
							known.add(field.getKey(), field.getValue());
						}
					}
				}
			} else if (value.isJsonArray() && DATA.get(entry.getKey()) instanceof JsonArray) {
				((JsonArray) DATA.get(entry.getKey())).addAll(value.getAsJsonArray());
			} else {
				DATA.put(entry.getKey(), value);
			}
		}
	}

	static InputStream open(String name) throws Exception {
		java.security.CodeSource source = Store.class.getProtectionDomain().getCodeSource();
		File classes = source == null || source.getLocation() == null ? new File(".") : new File(source.getLocation().toURI());
		for (File start : new File[] {new File(System.getProperty("user.dir")).getAbsoluteFile(), classes}) {
			for (File dir = start; dir != null; dir = dir.getParentFile()) {
				File file = new File(dir, "stubs/server/" + name);
				if (file.isFile()) {
					return new FileInputStream(file);
				}
			}
		}
		InputStream in = Store.class.getResourceAsStream(name);
		if (in == null) {
			throw new IllegalStateException("not found");
		}
		return in;
	}

	/** The named list (created empty when no seed has it). */
	public static JsonArray list(String name) {
		JsonElement value = DATA.get(name);
		if (value == null) {
			value = new JsonArray();
			DATA.put(name, value);
		}
		return value.getAsJsonArray();
	}

	/** The named object (created empty when no seed has it). */
	public static JsonObject object(String name) {
		JsonElement value = DATA.get(name);
		if (value == null) {
			value = new JsonObject();
			DATA.put(name, value);
		}
		return value.getAsJsonObject();
	}

	/** The account with this card number or bound phone number, or null. */
	public static JsonObject account(String id) {
		JsonObject account = ACCOUNTS.get(id);
		if (account == null && !id.isEmpty()) {
			for (JsonObject candidate : ACCOUNTS.values()) {
				if (id.equals(str(candidate, "tel"))) {
					return candidate;
				}
			}
		}
		return account;
	}

	/** The app sends MD5(MD5(plain)), each as upper-case hex. */
	public static boolean checkPassword(JsonObject account, String sent) {
		return md5(md5(str(account, "password"))).equals(sent);
	}

	/** Opens the account's session on this device, closing the one before; returns its authorization token. */
	public static String login(JsonObject account, String deviceid) {
		String cardno = str(account, "cardno");
		SESSIONS.values().remove(cardno);
		String token = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(token, cardno);
		account.addProperty("device", deviceid);
		return token;
	}

	/** The account whose session the request's authorization names, or null. */
	public static JsonObject userOrNull(Request request) {
		String cardno = SESSIONS.get(request.param("authorization"));
		return cardno == null ? null : ACCOUNTS.get(cardno);
	}

	/** The logged-in account; refuses when the session is missing or was taken over by another device. */
	public static JsonObject user(Request request) {
		JsonObject account = userOrNull(request);
		if (account != null) {
			return account;
		}
		JsonObject named = ACCOUNTS.get(request.param("cardno"));
		if (named != null && SESSIONS.containsValue(str(named, "cardno"))
				&& !request.param("deviceid").equals(str(named, "device"))) {
			throw new AppServer.Refusal("该账号已经在另一台设备上登录使用，无法在当前设备再登录！");
		}
		throw new AppServer.Refusal("请先登录");
	}

	/** The field as a string, "" when absent. */
	public static String str(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	/** The field as an int, 0 when absent. */
	public static int num(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? 0 : value.getAsInt();
	}

	/** MD5 of the UTF-8 bytes, upper-case hex. */
	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
