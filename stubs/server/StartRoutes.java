package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the server's paths that the app's start calls (SplashActivity, the home tab
 * EmergencyTongFragment and the More tab): login, chat registration, head picture, push id,
 * banners, home news, the video list and the More menu. Seed: stubs/server/seed-start.json, with
 * the accounts 20160001 / 123456 (member, emergency service on) and 20160002 / 654321 (basic).
 */
final class StartRoutes {

	private StartRoutes() {
	}

	static void register() {
		Store.seed("start");
		AppServer.route("/api2/login", StartRoutes::login);
		AppServer.route("/animationApp/im!IMRegist", StartRoutes::imRegist);
		AppServer.route("/api2/updateCid", StartRoutes::updateCid);
		AppServer.route("/api2/touxiang", StartRoutes::touxiang);
		AppServer.route("/api/getmainpager", StartRoutes::banners);
		AppServer.route("/api2/topimg", StartRoutes::banners);
		AppServer.route("/api2/topinfo", StartRoutes::topInfo);
		AppServer.route("/api2/videolist", StartRoutes::videoList);
		AppServer.route("/api2/raceMore", StartRoutes::raceMore);
	}

	/** username (card number or bound phone), password = MD5(MD5(plain)). */
	static Object login(Request r) {
		JsonObject account = Store.account(r.param("username"));
		if (account == null) {
			return AppServer.fail("账号不存在");
		}
		if (!Store.checkPassword(account, r.param("password"))) {
			return AppServer.fail("密码错误！");
		}
		String token = Store.login(account, r.param("deviceid"));
		if (!r.param("cid").isEmpty()) {
			account.addProperty("cid", r.param("cid"));
		}
		return AppServer.ok("登录成功", loginResult(account, token));
	}

	/** What the app keeps after a login, from the account, the videos and the race. */
	static JsonObject loginResult(JsonObject account, String token) {
		JsonObject race = Store.object("race");
		int all = Store.list("videos").size();
		int free = 0;
		for (JsonElement video : Store.list("videos")) {
			if (Store.num(video.getAsJsonObject(), "isfree") == 2) {
				free++;
			}
		}
		int raced = 0;
		for (JsonElement score : Store.list("raceScores")) {
			JsonObject s = score.getAsJsonObject();
			if (Store.str(s, "cardno").equals(Store.str(account, "cardno"))
					&& Store.num(s, "racetimes") == Store.num(race, "raceTimes")) {
				raced++;
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("authorization", token);
		result.addProperty("cardno", Store.str(account, "cardno"));
		result.addProperty("isvip", Store.num(account, "isvip"));
		result.addProperty("ver", Store.num(account, "ver"));
		result.addProperty("numall", all);
		result.addProperty("num", Store.num(account, "isvip") == 1 ? all : free);
		result.addProperty("contestNo", Store.num(race, "contestNo"));
		result.addProperty("zhigong", Store.num(account, "zhigong"));
		result.addProperty("isshowtest", Store.num(account, "isshowtest"));
		result.addProperty("emergencyState", Store.num(account, "emergencyState"));
		result.addProperty("tel", Store.str(account, "tel"));
		result.addProperty("touxiangImg", Store.str(account, "touxiangImg"));
		result.addProperty("raceNo", Store.num(race, "raceNo"));
		result.addProperty("raceTimes", Store.num(race, "raceTimes"));
		result.addProperty("raceTime", Store.num(race, "raceTime"));
		result.addProperty("raceLastNo", Math.max(0, Store.num(race, "raceNo") - raced));
		result.addProperty("questionsNo", Store.num(race, "questionsNo"));
		return result;
	}

	/** Registers the account as a chat user (name and password: the card number) when its emergency service is on. */
	static Object imRegist(Request r) {
		JsonObject account = Store.account(r.param("username"));
		if (account == null || !Store.checkPassword(account, r.param("password"))) {
			return AppServer.fail("账号或密码错误");
		}
		if (Store.num(account, "emergencyState") != 1) {
			return AppServer.fail("未开通急救服务");
		}
		account.addProperty("imUser", Store.str(account, "cardno"));
		return AppServer.ok("注册成功", null);
	}

	/** cid for the account named by cardno (sent with or without a session). */
	static Object updateCid(Request r) {
		JsonObject account = Store.account(r.param("cardno"));
		if (account == null) {
			return AppServer.fail("账号不存在");
		}
		account.addProperty("cid", r.param("cid"));
		return AppServer.ok(null);
	}

	static Object touxiang(Request r) {
		JsonObject result = new JsonObject();
		result.addProperty("img", Store.str(Store.user(r), "touxiangImg"));
		return AppServer.ok(result);
	}

	static Object banners(Request r) {
		return AppServer.okList(Store.list("banners"), Store.list("banners").size());
	}

	/** The news marked for the home page (sy "0"). */
	static Object topInfo(Request r) {
		JsonObject user = Store.userOrNull(r);
		JsonArray list = new JsonArray();
		for (JsonElement item : Store.list("news")) {
			if ("0".equals(Store.str(item.getAsJsonObject(), "sy"))) {
				list.add(news(item.getAsJsonObject(), user));
			}
		}
		return AppServer.okList(list, list.size());
	}

	/** A news item as lists send it: num counts its comments, isCollect is "1" when the user collected it. */
	static JsonObject news(JsonObject item, JsonObject user) {
		String zxid = Store.str(item, "zxid");
		int comments = 0;
		for (JsonElement comment : Store.list("comments")) {
			if (zxid.equals(Store.str(comment.getAsJsonObject(), "zxid"))) {
				comments++;
			}
		}
		String collected = "0";
		for (JsonElement collect : Store.list("collections")) {
			JsonObject c = collect.getAsJsonObject();
			if (user != null && zxid.equals(Store.str(c, "zxid"))
					&& Store.str(c, "cardno").equals(Store.str(user, "cardno"))) {
				collected = "1";
			}
		}
		JsonObject copy = item.deepCopy();
		copy.addProperty("num", String.valueOf(comments));
		copy.addProperty("isCollect", collected);
		return copy;
	}

	/** pageindex (from 1) and pagesize over the videos in jijiuorder. */
	static Object videoList(Request r) {
		List<JsonObject> videos = new ArrayList<JsonObject>();
		for (JsonElement video : Store.list("videos")) {
			videos.add(video.getAsJsonObject());
		}
		Collections.sort(videos, (a, b) -> Store.num(a, "jijiuorder") - Store.num(b, "jijiuorder"));
		int size = Math.max(1, r.intParam("pagesize", 10));
		int from = (Math.max(1, r.intParam("pageindex", 1)) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < videos.size() && i < from + size; i++) {
			page.add(videos.get(i));
		}
		return AppServer.okList(page, videos.size());
	}

	/** The More tab's entries: name, url, type (shown when above 0). */
	static Object raceMore(Request r) {
		return AppServer.okList(Store.list("moreMenu"), Store.list("moreMenu").size());
	}
}
