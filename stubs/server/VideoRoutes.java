package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the server's video paths: the video files themselves (small files made from the
 * seed's videoFiles: each path's bytes, Range requests honoured by AppServer), the play/download
 * records, a video's knowledge summary, and its comments (list and add).
 * Seed: stubs/server/seed-video.json. Each video's "size" is set to the length of its file.
 */
final class VideoRoutes {

	private VideoRoutes() {
	}

	static void register() {
		Store.seed("video");
		JsonObject files = Store.object("videoFiles");
		for (JsonElement video : Store.list("videos")) {
			JsonObject v = video.getAsJsonObject();
			String path = URI.create(Store.str(v, "path")).getPath();
			if (files.has(path)) {
				final byte[] bytes = file(path, files.get(path).getAsInt());
				v.addProperty("size", bytes.length);
				AppServer.route(path, r -> bytes);
			}
		}
		AppServer.route("/api2/videorecord", VideoRoutes::record);
		AppServer.route("/api2/getZhiShiZongJie", VideoRoutes::summary);
		AppServer.route("/api2/videoPingLunList", VideoRoutes::comments);
		AppServer.route("/api2/addvideo", VideoRoutes::addComment);
	}

	/** The file's bytes: its path repeated up to the length. */
	static byte[] file(String path, int length) {
		byte[] name = ("jijiu video " + path + "\n").getBytes();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = name[i % name.length];
		}
		return bytes;
	}

	static JsonObject video(Request r) {
		for (JsonElement video : Store.list("videos")) {
			if (Store.str(video.getAsJsonObject(), "jijuid").equals(r.param(r.params.containsKey("id") ? "id" : "jid"))) {
				return video.getAsJsonObject();
			}
		}
		throw new AppServer.Refusal("视频不存在");
	}

	/** type 1 counts a play, 2 a download. */
	static Object record(Request r) {
		JsonObject video = video(r);
		String key = "1".equals(r.param("type")) ? "playnum" : "downnum";
		video.addProperty(key, Store.num(video, key) + 1);
		return AppServer.ok(null);
	}

	static Object summary(Request r) {
		JsonObject result = new JsonObject();
		result.addProperty("jijiuZhiShiZongJie", Store.str(Store.object("knowledge"), Store.str(video(r), "jijuid")));
		return AppServer.ok(result);
	}

	/** The video's comments, newest first, each with survey_size: their count. */
	static Object comments(Request r) {
		String jid = Store.str(video(r), "jijuid");
		JsonArray all = new JsonArray();
		JsonArray comments = Store.list("videoComments");
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (jid.equals(Store.str(comments.get(i).getAsJsonObject(), "jid"))) {
				all.add(comments.get(i));
			}
		}
		int size = Math.max(1, r.intParam("pagesize", 12));
		int index = Math.max(1, r.intParam("pageindex", 1));
		JsonArray page = new JsonArray();
		for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
			JsonObject comment = all.get(i).getAsJsonObject().deepCopy();
			comment.addProperty("survey_size", all.size());
			page.add(comment);
		}
		if (page.size() == 0 && index > 1) {
			return AppServer.fail("已加载全部");
		}
		return AppServer.okList(page, all.size());
	}

	/** jid and text (URL-encoded in GBK), by the logged-in user. */
	static Object addComment(Request r) throws Exception {
		JsonObject user = Store.user(r);
		String text = URLDecoder.decode(r.param("text"), "GBK").trim();
		if (text.isEmpty()) {
			return AppServer.fail("评论内容不能为空");
		}
		JsonObject comment = new JsonObject();
		comment.addProperty("jid", Store.str(video(r), "jijuid"));
		comment.addProperty("cardno", Store.str(user, "cardno"));
		comment.addProperty("name", Store.str(user, "cardno"));
		comment.addProperty("headPic", Store.str(user, "touxiangImg"));
		comment.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		comment.addProperty("comText", text);
		Store.list("videoComments").add(comment);
		return AppServer.ok("评论成功", null);
	}
}
