package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import net.garredor.emergency.util.TripleDesUtil;

/**
 * Stands in for the server's account paths (the account screens, settings and the About menu):
 * registration, avatar upload, phone binding with a text-message code, feedback, the expert team,
 * recommended apps and their downloads, and the accounts bought to give away. Seed:
 * stubs/server/seed-account.json. Card numbers and passwords that the server hands out are
 * 3DES-encrypted with the app's own key (TripleDesUtil), as the app decrypts them.
 */
final class AccountRoutes {
	private static final Random RANDOM = new Random();

	private AccountRoutes() {
	}

	static void register() {
		Store.seed("account");
		AppServer.route("/api2/register", AccountRoutes::register);
		AppServer.route("/api2/uploadImg", AccountRoutes::uploadImg);
		AppServer.route("/upload/avatar", r -> Store.object("avatars").has(r.param("cardno"))
				? Base64.getDecoder().decode(Store.str(Store.object("avatars"), r.param("cardno"))) : null);
		AppServer.route("/authentiCode/code.servlet", AccountRoutes::sendCode);
		AppServer.route("/animationApp/center!BindingTel", AccountRoutes::bindTel);
		AppServer.route("/api2/sendfeedback", AccountRoutes::feedback);
		AppServer.route("/api2/getexpertlist", r -> AppServer.okList(Store.list("expertTeam"), Store.list("expertTeam").size()));
		AppServer.route("/api2/getclassicapplist", r -> AppServer.okList(Store.list("apps"), Store.list("apps").size()));
		AppServer.route("/download/app", AccountRoutes::downloadApp);
		AppServer.route("/api2/getcccountlist", AccountRoutes::giftAccounts);
	}

	/** Opens a new account with a random six-digit password. */
	static Object register(Request r) {
		int next = 20180001;
		while (Store.ACCOUNTS.containsKey(String.valueOf(next))) {
			next++;
		}
		JsonObject account = new JsonObject();
		account.addProperty("cardno", String.valueOf(next));
		account.addProperty("password", String.valueOf(100000 + RANDOM.nextInt(900000)));
		account.addProperty("tel", "");
		account.addProperty("ver", 1);
		Store.ACCOUNTS.put(String.valueOf(next), account);
		return AppServer.ok("申请成功", secret(account));
	}

	/** cardno and password as the app receives them: 3DES, Base64. */
	static JsonObject secret(JsonObject account) {
		JsonObject result = new JsonObject();
		result.addProperty("cardno", encrypt(Store.str(account, "cardno")));
		result.addProperty("password", encrypt(Store.str(account, "password")));
		return result;
	}

	static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
					.generateSecret(new DESedeKeySpec(TripleDesUtil.secretKey.getBytes("UTF-8"))));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Multipart form: cardno and one picture; the picture becomes the account's head picture. */
	static Object uploadImg(Request r) throws Exception {
		String type = r.contentType();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		String cardno = "";
		byte[] picture = null;
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4, part.length() - 2);
			if (head.contains("filename=")) {
				picture = value.getBytes(StandardCharsets.ISO_8859_1);
			} else if (head.contains("name=\"cardno\"")) {
				cardno = value;
			}
		}
		JsonObject account = Store.account(cardno);
		if (account == null || picture == null || picture.length == 0) {
			return AppServer.fail("上传失败");
		}
		Store.object("avatars").addProperty(cardno, Base64.getEncoder().encodeToString(picture));
		account.addProperty("touxiangImg", "http://files.example/upload/avatar?cardno=" + cardno + "&v=" + picture.length);
		return AppServer.ok("上传成功", null);
	}

	/** tel: sends a six-digit code to the phone ("telCodes" keeps the code each phone was sent). */
	static Object sendCode(Request r) {
		if (!r.param("tel").matches("1\\d{10}")) {
			return AppServer.fail("手机号码有误");
		}
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		Store.object("telCodes").addProperty(r.param("tel"), code);
		return AppServer.ok("验证码已发送", null);
	}

	/** tel and code: binds the phone to the logged-in account when the code is the one the phone was sent. */
	static Object bindTel(Request r) {
		JsonObject user = Store.user(r);
		JsonObject codes = Store.object("telCodes");
		if (!codes.has(r.param("tel")) || !Store.str(codes, r.param("tel")).equals(r.param("code"))) {
			return AppServer.fail("验证码错误");
		}
		codes.remove(r.param("tel"));
		user.addProperty("tel", r.param("tel"));
		return AppServer.ok("绑定成功", null);
	}

	/** content (GBK, URL-encoded by the app) and email (an e-mail address or a mobile number). */
	static Object feedback(Request r) throws Exception {
		String content = URLDecoder.decode(r.param("content"), "GBK").trim();
		if (content.isEmpty()) {
			return AppServer.fail("反馈内容不能为空");
		}
		JsonObject item = new JsonObject();
		item.addProperty("content", content);
		item.addProperty("email", r.param("email"));
		JsonObject user = Store.userOrNull(r);
		item.addProperty("cardno", user == null ? "" : Store.str(user, "cardno"));
		Store.list("feedback").add(item);
		return AppServer.ok("发送成功", null);
	}

	/** id: the recommended app's package, as many bytes as its size says. */
	static Object downloadApp(Request r) {
		for (JsonElement app : Store.list("apps")) {
			if (Store.str(app.getAsJsonObject(), "downloadurl").endsWith("id=" + r.param("id"))) {
				byte[] apk = new byte[Store.num(app.getAsJsonObject(), "bytes")];
				new Random(r.param("id").hashCode()).nextBytes(apk);
				return apk;
			}
		}
		return null;
	}

	/** The accounts the logged-in user bought to give: seeded ones (giftOf) and paid card orders; isused "1" once logged in. */
	static Object giftAccounts(Request r) {
		String owner = Store.str(Store.user(r), "cardno");
		JsonArray list = new JsonArray();
		for (JsonElement e : Store.list("cardOrders")) {
			JsonObject order = e.getAsJsonObject();
			if (owner.equals(Store.str(order, "buyer")) && order.has("account")) {
				Store.ACCOUNTS.get(Store.str(order, "account")).addProperty("giftOf", owner);
			}
		}
		for (JsonObject account : Store.ACCOUNTS.values()) {
			if (owner.equals(Store.str(account, "giftOf"))) {
				JsonObject item = secret(account);
				item.addProperty("isused", account.has("device") ? "1" : "0");
				list.add(item);
			}
		}
		return AppServer.okList(list, list.size());
	}
}
