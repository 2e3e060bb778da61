package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

/**
 * Stands in for the server's chat paths: the messages a consult sends to all doctors before one
 * takes it (im!sendIMToDoctor), the consult's record of them (im!getChatMessage), and the chat
 * files the chat's file server hands out (seed: stubs/server/seed-chat.json, "chatFiles").
 */
final class ChatRoutes {

	private ChatRoutes() {
	}

	static void register() {
		Store.seed("chat");
		AppServer.route("/animationApp/im!sendIMToDoctor", ChatRoutes::sendToDoctors);
		AppServer.route("/animationApp/im!getChatMessage", ChatRoutes::chatMessages);
		for (Map.Entry<String, JsonElement> file : Store.object("chatFiles").entrySet()) {
			final byte[] bytes = Base64.getDecoder().decode(file.getValue().getAsString());
			AppServer.route(file.getKey(), r -> bytes);
		}
	}

	/** msg, advisoryId, orderNumber: kept as a text of the logged-in user in that consult. */
	static Object sendToDoctors(Request r) {
		JsonObject user = Store.user(r);
		if (r.param("msg").isEmpty()) {
			return AppServer.fail("消息为空");
		}
		JsonObject message = new JsonObject();
		message.addProperty("orderNumber", r.param("orderNumber"));
		message.addProperty("advisoryId", r.param("advisoryId"));
		message.addProperty("type", "txt");
		message.addProperty("from", Store.str(user, "cardno"));
		message.addProperty("msg", r.param("msg"));
		message.addProperty("imgUrl", "");
		message.addProperty("headpic", Store.str(user, "touxiangImg"));
		message.addProperty("time", System.currentTimeMillis());
		Store.list("chatMessages").add(message);
		return AppServer.ok(null);
	}

	/** orderNumber: the messages of that consult, oldest first. */
	static Object chatMessages(Request r) {
		Store.user(r);
		JsonArray list = new JsonArray();
		for (JsonElement element : Store.list("chatMessages")) {
			if (Store.str(element.getAsJsonObject(), "orderNumber").equals(r.param("orderNumber"))) {
				list.add(element);
			}
		}
		return AppServer.okList(list, list.size());
	}
}
