/*
 * Each public method funnels through toMap and toValue, which turn JSON objects into HashMaps and
 * arrays into ArrayLists all the way down, with JSON null as Java null. The list methods share
 * items, which takes the array resultList finds and keeps only its object entries; the many named
 * variants differ only in the returned type. The methods taking a Context also write each parsed
 * item to a local table (news, push or collection) through NewsDbUtil or PushDbUtil before
 * returning the list, and parseSearchList records a count in the application object.
 */
package net.garredor.emergency.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.news_db.MyDbOpenHelperNewsRead;
import net.garredor.emergency.news_db.NewsBean;
import net.garredor.emergency.news_db.NewsDbUtil;
import net.garredor.emergency.news_db.PushDbBean;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.news_db.PushDbUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's replies, {"success":..,"message":..,"result":..}, into maps and lists with
 * every key as the server sent it. Lists are "result" when it is an array, else "result.list".
 * A malformed reply gives an empty map or list.
 */
public class ListParser {

	/** The reply's top-level fields over the fields of its "result" object. */
	public static HashMap<String, Object> parseMap(String json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject reply = new JSONObject(json);
			// Result fields go in first so the top-level ones overwrite them:
			// {"success":true,"result":{"id":5,"success":false}} gives id 5, success true and
			// result as a nested map.
			if (reply.optJSONObject("result") != null) {
				map.putAll(toMap(reply.getJSONObject("result")));
			}
			map.putAll(toMap(reply));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	public static ArrayList<Map<String, Object>> parseMapList(String json) {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Always one element, an empty map when the reply is malformed.
		list.add(parseMap(json));
		return list;
	}

	/** parseMap with each value as a string. */
	public static Map<String, String> parseFeeInfo(String json) {
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, Object> entry : parseMap(json).entrySet()) {
			// A JSON null becomes the text "null", and a nested object or array becomes its
			// toString.
			map.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return map;
	}

	private static ArrayList<HashMap<String, Object>> items(String json) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONArray items = resultList(new JSONObject(json));
			for (int i = 0; items != null && i < items.length(); i++) {
				// Entries that are not objects are skipped; no list at all gives an empty result.
				if (items.opt(i) instanceof JSONObject) {
					list.add(toMap(items.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<Map<String, Object>> parseList(String json) {
		// Copies into a list typed with Map instead of HashMap.
		return new ArrayList<Map<String, Object>>(items(json));
	}

	/** The first banner of the list. */
	public static HashMap<String, Object> parseBanner(String json) {
		ArrayList<HashMap<String, Object>> list = items(json);
		// No items gives an empty map rather than null.
		return list.isEmpty() ? new HashMap<String, Object>() : list.get(0);
	}

	public static ArrayList<HashMap<String, Object>> parseComments(String json) {
		return items(json);
	}

	public static ArrayList<HashMap<String, Object>> parseItemMaps(String json) {
		return items(json);
	}

	public static ArrayList<HashMap<String, Object>> parseVideoComments(String json) {
		return items(json);
	}

	public static ArrayList<HashMap<String, Object>> parseExpertComments(String json) {
		return items(json);
	}

	public static ArrayList<Map<String, Object>> parseCommentList(String json) {
		return parseList(json);
	}

	public static ArrayList<Map<String, Object>> parseConsultList(String json) {
		return parseList(json);
	}

	public static ArrayList<Map<String, Object>> parseExpertOrderList(String json) {
		return parseList(json);
	}

	public static ArrayList<Map<String, Object>> parseOrderList(String json) {
		return parseList(json);
	}

	/** Videos lead the results: their count is what SearchResultAdapter reads as the video rows. */
	public static ArrayList<Map<String, Object>> parseSearchList(String json) {
		ArrayList<Map<String, Object>> list = parseList(json);
		int videos = 0;
		// Counts the leading run of items without searchId: [video, video, search, video] gives 2.
		while (videos < list.size() && !list.get(videos).containsKey("searchId")) {
			videos++;
		}
		// The count goes to the application object before the list returns.
		AppApplication.getInstance().setSearchVideoCount(videos);
		return list;
	}

	public static ArrayList<Map<String, Object>> parseSearchDetail(String json) {
		return parseMapList(json);
	}

	/** Seasons, each a list of rows, each a list of columns as strings. */
	public static ArrayList<ArrayList<ArrayList<String>>> parse(String json) {
		ArrayList<ArrayList<ArrayList<String>>> seasons = new ArrayList<ArrayList<ArrayList<String>>>();
		try {
			// Same result lookup as the item lists.
			JSONArray result = resultList(new JSONObject(json));
			for (int i = 0; result != null && i < result.length(); i++) {
				ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
				// getJSONArray throws when an entry is not an array; the catch then returns the
				// seasons completed so far.
				JSONArray season = result.getJSONArray(i);
				for (int j = 0; j < season.length(); j++) {
					ArrayList<String> columns = new ArrayList<String>();
					JSONArray row = season.getJSONArray(j);
					for (int k = 0; k < row.length(); k++) {
						columns.add(row.getString(k));
					}
					rows.add(columns);
				}
				seasons.add(rows);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return seasons;
	}

	/** The home page's news, stored as the first page. */
	public static void parse(Context context, String json) {
		parseList(context, json, 1);
	}

	/** A page of news, stored in the news table (an item already there keeps its read mark). */
	public static ArrayList<Map<String, Object>> parseList(Context context, String json, int pageIndex) {
		ArrayList<Map<String, Object>> list = parseList(json);
		for (Map<String, Object> item : list) {
			// The last argument is "1" only for page 1, and the one before it is always "0".
			NewsBean bean = new NewsBean(text(item, "zxid"), text(item, "title"), text(item, "img"),
					text(item, "introduction"), text(item, "num"), text(item, "type"), text(item, "time"),
					text(item, "isCollect"), text(item, "url"), text(item, "sy"), "0",
					pageIndex == 1 ? "1" : "0");
			// Items are found by zxid, so items with no numeric zxid all share id 0.
			if (NewsDbUtil.exists(context, MyDbOpenHelperNews.getContentUri(context), id(item))) {
				NewsDbUtil.updateNews(context, bean);
			} else {
				NewsDbUtil.insertNews(context, bean);
			}
		}
		return list;
	}

	/** A page of pushes, stored in the push table when new. */
	public static ArrayList<Map<String, Object>> parseList(Context context, String json, String pageIndex) {
		ArrayList<Map<String, Object>> list = parseList(json);
		for (Map<String, Object> item : list) {
			// Unlike news, an existing push is left unchanged; the page mark compares text, so
			// only exactly "1" gives "1".
			if (!PushDbUtil.exists(context, PushDbOpenHelper.getContentUri(context), id(item))) {
				PushDbUtil.insertPush(context, new PushDbBean(text(item, "zxid"), text(item, "title"),
						"0", "1".equals(pageIndex) ? "1" : "0"));
			}
		}
		return list;
	}

	/** A page of the user's collection, stored in news_collect with mark "1" when new. */
	public static ArrayList<Map<String, Object>> parseCollectList(Context context, String json) {
		ArrayList<Map<String, Object>> list = parseList(json);
		for (Map<String, Object> item : list) {
			if (!NewsDbUtil.exists(context, MyDbOpenHelperNewsRead.getContentUri(context), id(item))) {
				NewsDbUtil.insertCollect(context, new NewsBean(text(item, "zxid"), text(item, "img"),
						text(item, "title"), text(item, "text"), text(item, "num"), "1"));
			}
		}
		return list;
	}

	private static JSONArray resultList(JSONObject reply) {
		JSONObject result = reply.optJSONObject("result");
		// Prefers result.list; without a result object, result itself must be an array, else null.
		return result != null ? result.optJSONArray("list") : reply.optJSONArray("result");
	}

	private static String text(Map<String, Object> item, String key) {
		Object value = item.get(key);
		// Non-string values become text, e.g. 12 becomes "12"; missing keys and JSON nulls give
		// null.
		return value == null ? null : value.toString();
	}

	private static int id(Map<String, Object> item) {
		try {
			// A missing zxid reads as "null" and fails to parse, as does "12.5", giving 0; "37"
			// gives 37.
			return Integer.parseInt(String.valueOf(item.get("zxid")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static HashMap<String, Object> toMap(JSONObject object) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Keys keep the server's spelling; nested values go through toValue.
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		// Strings, numbers and booleans pass through as the JSON gave them.
		return value == JSONObject.NULL ? null : value;
	}
}
