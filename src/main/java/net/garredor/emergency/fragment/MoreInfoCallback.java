/*
 * Receives the server's menu description, caches the raw reply under "userInfo"/"moreInfo" for
 * offline use, and rebuilds the fragment's shared menuItems list. The two fixed rows come first,
 * then one row per entry whose "type" is positive, with an icon chosen by the entry's name. The
 * adapter is notified only once the list is complete.
 */
package net.garredor.emergency.fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

class MoreInfoCallback implements ResponseCallback {
	final MoreFragment fragment;

	MoreInfoCallback(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(String result) {
		// Stored before parsing, so even a reply that yields no rows replaces the cached copy that
		// refreshMenu reads offline.
		PrefsUtil.putString(fragment.context, "userInfo",
				"moreInfo", result);
		fragment.moreInfoList = (ArrayList) ListParser.parseList(result);
		// An empty parse returns before the clear, leaving the rows already shown.
		if (fragment.moreInfoList.isEmpty()) {
			return;
		}
		int i = 0, menuCount = 2;
		fragment.menuItems.clear();
		for (i = 0; i < menuCount; i++) {
			Map<String, Object> itemOther = new HashMap<String, Object>();
			if (i == 0) {
				itemOther.put("menu_name", "意见反馈");
				itemOther.put("url", "");
				itemOther.put("type", "");
				itemOther.put("menu_icon", fragment.menuIcons[3]);
				fragment.menuItems.add(itemOther);
			} else {
				itemOther.put("menu_name", "推荐好友");
				itemOther.put("url", "");
				itemOther.put("type", "");
				itemOther.put("menu_icon", fragment.menuIcons[4]);
				fragment.menuItems.add(itemOther);
			}

		}
		for (i = 0; i < fragment.moreInfoList.size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			Map<String, Object> moreInfo = fragment.moreInfoList.get(i);
			String menuName = (String) moreInfo.get("name");
			String url = (String) moreInfo.get("url");
			int type = (Integer) moreInfo.get("type");
			if (type > 0) {
				item.put("menu_name", menuName);
				item.put("url", url);
				item.put("type", type);
				// Each known name maps to a fixed index in menuIcons, for example the contest
				// entry to index 5; names not listed get index 3.
				if ("急救比赛".equals(menuName)) {
					item.put("menu_icon", fragment.menuIcons[5]);
				} else if ("中奖查询".equals(menuName)) {
					item.put("menu_icon", fragment.menuIcons[2]);
				} else if ("龙源期刊".equals(menuName)) {
					item.put("menu_icon", fragment.menuIcons[3]);
				} else if ("知识复习".equals(menuName)) {
					item.put("menu_icon", fragment.menuIcons[0]);
				} else if ("比赛结果".equals(menuName)) {
					item.put("menu_icon", fragment.menuIcons[1]);
				} else {
					item.put("menu_icon", fragment.menuIcons[3]);
				}
				fragment.menuItems.add(item);
			}
		}
		fragment.menuAdapter.notifyDataSetChanged();
	}
}
