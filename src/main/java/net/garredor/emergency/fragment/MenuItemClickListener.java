/*
 * Routes taps on the menu list by the tapped row's "menu_name". Two names call back into
 * MoreFragment to fire a network request, and two open local screens. The rest first require a
 * network connection and a logged-in user before choosing a screen. Each branch either acts itself
 * or leaves an Intent for the single check at the end to start, so branches that return early or
 * fail the network check open nothing.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import net.garredor.emergency.activity.CheckPrize;
import net.garredor.emergency.activity.FeedbackActivity;
import net.garredor.emergency.activity.JijiuEvaluatingPreActivity;
import net.garredor.emergency.activity.JijiuEvaluatingResultActivity;
import net.garredor.emergency.activity.LongYuanQiKanActivity;
import net.garredor.emergency.activity.ShareActivity;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.widget.ToastUtil;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MoreFragment fragment;

	MenuItemClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
		Intent intent = null;
		// Rows are the maps built by MoreFragment and MoreInfoCallback, which set both "menu_name"
		// and "url" (empty for the two fixed rows), so the toString calls below have entries to
		// read.
		Map<String, Object> map = (Map<String, Object>) parent
				.getItemAtPosition(i);
		String menuName = map.get("menu_name").toString();
		String menuUrl = map.get("url").toString();
		if ("比赛结果".equals(menuName)) {
			this.fragment.requestRaceScore();
		} else if ("知识复习".equals(menuName)) {
			this.fragment.requestKnowledgeQuiz();
		} else if ("意见反馈".equals(menuName)) {
			intent = new Intent(this.fragment.context,
					FeedbackActivity.class);
		} else if ("推荐好友".equals(menuName)) {
			intent = new Intent(this.fragment.context,
					ShareActivity.class);
		} else if ("急救比赛".equals(menuName)) {
			if (NetworkUtil.checkNetwork(this.fragment.context, true)) {
				int raceno = PrefsUtil.getInt(this.fragment.context,
						PrefsUtil.getAccount(), "raceNo", 0);
				int raceLastNo = PrefsUtil.getInt(
						this.fragment.context, PrefsUtil.getAccount(), "raceLastNo", 0);
				if (!this.fragment.isLogin) {
					ToastUtil.show(this.fragment.context,
							"请先登录", 0);
					return;
				}
				// raceNo and raceLastNo are read per account. A nonzero raceNo that differs from
				// raceLastNo opens the result screen; for example raceNo 3 with raceLastNo 2 goes
				// there, while raceNo 0 or equal values go through the contest check first.
				if (raceno != raceLastNo && raceno != 0) {
					intent = new Intent(this.fragment.context,
							JijiuEvaluatingResultActivity.class);
				} else {
					this.fragment.startEvaluation(new Intent(
							this.fragment.context,
							JijiuEvaluatingPreActivity.class));
				}
			}
		} else if ("中奖查询".equals(menuName)) {
			if (NetworkUtil.checkNetwork(this.fragment.context, true)) {
				if (!this.fragment.isLogin) {
					ToastUtil.show(this.fragment.context,
							"请先登录", 0);
					return;
				}
				intent = new Intent(this.fragment.context,
						CheckPrize.class);
			}
		} else if ("龙源期刊".equals(menuName)) {
			if (NetworkUtil.checkNetwork(this.fragment.context, true)) {
				if (!this.fragment.isLogin) {
					ToastUtil.show(this.fragment.context,
							"请先登录", 0);
					return;
				}
				String cardNo = PrefsUtil.getAccount();
				String token = PrefsUtil.getAuthorization();
				Bundle bundle = new Bundle();
				// The web view gets the account number and the authorization token appended as
				// query parameters, so the opened page carries the login directly.
				bundle.putString("url", "http://server.example/api/jump?cardno="
						+ cardNo + "&aut=" + token);
				bundle.putString("title", menuName);
				intent = new Intent(this.fragment.context,
						LongYuanQiKanActivity.class);
				intent.putExtras(bundle);
			}
		} else {
			// Any other server-supplied name opens its own "url" in the same web view screen,
			// titled with the menu name.
			if (NetworkUtil.checkNetwork(this.fragment.context, true)) {
				if (!this.fragment.isLogin) {
					ToastUtil.show(this.fragment.context,
							"请先登录", 0);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("url", menuUrl);
				bundle.putString("title", menuName);
				intent = new Intent(this.fragment.context,
						LongYuanQiKanActivity.class);
				intent.putExtras(bundle);
			}
		}
		if (intent != null) {
			this.fragment.context.startActivity(intent);
		}
	}
}
