package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the server's news paths: the news list and pages, the topics list and pages,
 * collections, news comments and the user's comments, and the search over the videos and the
 * experts' answers. Seed: stubs/server/seed-news.json ("news" beside seed-start's, "topics",
 * "expertAnswers"); collections and news comments are kept in the lists "collections" and "comments".
 */
final class NewsRoutes {

	private NewsRoutes() {
	}

	static void register() {
		Store.seed("news");
		AppServer.route("/api2/zixunlist", NewsRoutes::newsList);
		AppServer.route("/api2/getZiXunById", NewsRoutes::newsPage);
		AppServer.route("/api2/zhuanTilist", NewsRoutes::topicList);
		AppServer.route("/api2/getZhuanTiById", NewsRoutes::topicPage);
		AppServer.route("/pushtoVo/getPersonalizedPushInfoId", NewsRoutes::topicPage);
		AppServer.route("/api2/addCollection", NewsRoutes::addCollection);
		AppServer.route("/api2/collection", NewsRoutes::collection);
		AppServer.route("/api2/addinfo", NewsRoutes::addInfo);
		AppServer.route("/api2/gentielist", NewsRoutes::comments);
		AppServer.route("/api2/searchlist", NewsRoutes::search);
		AppServer.route("/api2/getSearchDetail", NewsRoutes::searchDetail);
	}

	/** pageindex (from 1) and pagesize over the items; an empty page is refused, which the lists read as their end. */
	static Object page(Request r, List<JsonObject> items, String none) {
		int size = Math.max(1, r.intParam("pagesize", 16));
		int from = (Math.max(1, r.intParam("pageindex", 1)) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < items.size() && i < from + size; i++) {
			page.add(items.get(i));
		}
		return page.size() == 0 ? AppServer.fail(none) : AppServer.okList(page, items.size());
	}

	/** The item of the named list whose key has this value, or null. */
	static JsonObject find(String list, String key, String value) {
		for (JsonElement item : Store.list(list)) {
			if (Store.str(item.getAsJsonObject(), key).equals(value)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	/** A parameter the app sends URL-encoded in GBK. */
	static String gbk(Request r, String name) throws Exception {
		return URLDecoder.decode(r.param(name), "GBK").trim();
	}

	static int commentCount(String list, String key, String id) {
		int count = 0;
		for (JsonElement comment : Store.list(list)) {
			if (id.equals(Store.str(comment.getAsJsonObject(), key))) {
				count++;
			}
		}
		return count;
	}

	/** All news, newest first. */
	static Object newsList(Request r) {
		JsonObject user = Store.userOrNull(r);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement item : Store.list("news")) {
			items.add(StartRoutes.news(item.getAsJsonObject(), user));
		}
		Collections.sort(items, (a, b) -> Store.str(b, "time").compareTo(Store.str(a, "time")));
		return page(r, items, "没有更多资讯了");
	}

	static Object newsPage(Request r) {
		JsonObject item = find("news", "zxid", r.param("zxid"));
		if (item == null) {
			return null;
		}
		String text = Store.str(item, item.has("content") ? "content" : "introduction");
		return "<html><head><meta charset=\"utf-8\"><title>" + Store.str(item, "title") + "</title></head><body><h3>"
				+ Store.str(item, "title") + "</h3><p>" + Store.str(item, "time") + "</p><p>" + text + "</p></body></html>";
	}

	static Object topicList(Request r) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement topic : Store.list("topics")) {
			JsonObject item = new JsonObject();
			item.addProperty("zxid", Store.str(topic.getAsJsonObject(), "zxid"));
			item.addProperty("title", Store.str(topic.getAsJsonObject(), "title"));
			items.add(item);
		}
		return page(r, items, "没有更多专题了");
	}

	/** The topic's page (also a pushed topic's): each of its videos alerts the video's id (the app opens it), and clickOnAndroid answers with wave(). */
	static Object topicPage(Request r) {
		JsonObject topic = find("topics", "zxid", r.param("zxid"));
		if (topic == null) {
			return null;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>function wave(){document.body.style.background='#fee';}</script></head><body><h3>");
		html.append(Store.str(topic, "title")).append("</h3><p>").append(Store.str(topic, "content")).append("</p>");
		for (JsonElement id : topic.getAsJsonArray("videos")) {
			JsonObject video = find("videos", "jijuid", id.getAsString());
			html.append("<p><a href=\"javascript:alert('").append(id.getAsString()).append("')\">")
					.append(video == null ? id.getAsString() : Store.str(video, "jijuname")).append("</a></p>");
		}
		return html.append("<button onclick=\"window.demo.clickOnAndroid()\">急救</button></body></html>").toString();
	}

	/** zxid: collects the news item, or un-collects it when the user has it already. */
	static Object addCollection(Request r) {
		JsonObject user = Store.user(r);
		if (find("news", "zxid", r.param("zxid")) == null) {
			return AppServer.fail("资讯不存在");
		}
		JsonArray collections = Store.list("collections");
		for (int i = 0; i < collections.size(); i++) {
			JsonObject c = collections.get(i).getAsJsonObject();
			if (Store.str(c, "zxid").equals(r.param("zxid")) && Store.str(c, "cardno").equals(Store.str(user, "cardno"))) {
				collections.remove(i);
				return AppServer.ok("取消收藏成功", null);
			}
		}
		JsonObject c = new JsonObject();
		c.addProperty("zxid", r.param("zxid"));
		c.addProperty("cardno", Store.str(user, "cardno"));
		collections.add(c);
		return AppServer.ok("收藏成功", null);
	}

	/** The user's collected news, last collected first. */
	static Object collection(Request r) {
		JsonObject user = Store.user(r);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement element : Store.list("collections")) {
			JsonObject news = find("news", "zxid", Store.str(element.getAsJsonObject(), "zxid"));
			if (news != null && Store.str(element.getAsJsonObject(), "cardno").equals(Store.str(user, "cardno"))) {
				JsonObject item = new JsonObject();
				item.addProperty("zxid", Store.str(news, "zxid"));
				item.addProperty("title", Store.str(news, "title"));
				item.addProperty("img", Store.str(news, "img"));
				item.addProperty("text", Store.str(news, "introduction"));
				item.addProperty("num", String.valueOf(commentCount("comments", "zxid", Store.str(news, "zxid"))));
				items.add(0, item);
			}
		}
		return page(r, items, "暂无收藏");
	}

	/** zxid, text (GBK): the user's comment on the news item. */
	static Object addInfo(Request r) throws Exception {
		JsonObject user = Store.user(r);
		String text = gbk(r, "text");
		if (find("news", "zxid", r.param("zxid")) == null) {
			return AppServer.fail("资讯不存在");
		}
		if (text.isEmpty()) {
			return AppServer.fail("评论内容为空");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("zxid", r.param("zxid"));
		comment.addProperty("cardno", Store.str(user, "cardno"));
		comment.addProperty("text", text);
		comment.addProperty("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Store.list("comments").add(comment);
		return AppServer.ok("发送成功", null);
	}

	/** The user's comments on news (type 0, list "comments") and on videos (type 1, VideoRoutes' "videoComments"), newest first. */
	static Object comments(Request r) {
		JsonObject user = Store.user(r);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement element : Store.list("comments")) {
			JsonObject comment = element.getAsJsonObject();
			JsonObject news = find("news", "zxid", Store.str(comment, "zxid"));
			if (news != null && Store.str(comment, "cardno").equals(Store.str(user, "cardno"))) {
				JsonObject listed = StartRoutes.news(news, user);
				JsonObject item = new JsonObject();
				item.addProperty("type", "0");
				for (String key : new String[] {"zxid", "title", "isCollect", "num"}) {
					item.addProperty(key, Store.str(listed, key));
				}
				item.addProperty("text", Store.str(comment, "text"));
				item.addProperty("dateTime", Store.str(comment, "dateTime"));
				items.add(0, item);
			}
		}
		for (JsonElement element : Store.list("videoComments")) {
			JsonObject comment = element.getAsJsonObject();
			JsonObject video = find("videos", "jijuid", Store.str(comment, "jid"));
			if (video != null && Store.str(comment, "cardno").equals(Store.str(user, "cardno"))) {
				JsonObject item = new JsonObject();
				item.addProperty("type", "1");
				item.addProperty("zxid", Store.str(comment, "jid"));
				item.addProperty("title", Store.str(video, "jijuname"));
				item.addProperty("isCollect", "0");
				item.addProperty("num", String.valueOf(commentCount("videoComments", "jid", Store.str(comment, "jid"))));
				item.addProperty("text", Store.str(comment, "comText"));
				item.addProperty("dateTime", Store.str(comment, "time"));
				items.add(0, item);
			}
		}
		Collections.sort(items, (a, b) -> Store.str(b, "dateTime").compareTo(Store.str(a, "dateTime")));
		return page(r, items, "暂无评论");
	}

	/** search (GBK): the videos whose name or summary holds it, then the experts' answers that do. */
	static Object search(Request r) throws Exception {
		String keyword = gbk(r, "search");
		if (keyword.isEmpty()) {
			return AppServer.fail("请输入搜索内容");
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement element : Store.list("videos")) {
			JsonObject video = element.getAsJsonObject();
			if ((Store.str(video, "jijuname") + Store.str(video, "jijiusummary")).contains(keyword)) {
				JsonObject item = new JsonObject();
				item.addProperty("id", Store.str(video, "jijuid"));
				item.addProperty("name", Store.str(video, "jijuname"));
				item.addProperty("img", Store.str(video, "img"));
				item.addProperty("duration", Store.str(video, "jijiuduration"));
				item.addProperty("num", String.valueOf(commentCount("videoComments", "jid", Store.str(video, "jijuid"))));
				item.addProperty("text", Store.str(video, "jijiusummary"));
				items.add(item);
			}
		}
		for (JsonElement element : Store.list("expertAnswers")) {
			JsonObject answer = element.getAsJsonObject();
			if ((Store.str(answer, "searchName") + Store.str(answer, "searchText")).contains(keyword)) {
				items.add(answer);
			}
		}
		return page(r, items, "没有找到相关内容");
	}

	static Object searchDetail(Request r) {
		JsonObject answer = find("expertAnswers", "searchId", r.param("id"));
		return answer == null ? AppServer.fail("内容不存在") : AppServer.ok(answer);
	}
}
