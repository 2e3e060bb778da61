/*
 * Shows a menu list whose first two rows are fixed and whose remaining rows come from the server's
 * menu description, fetched on create and on every resume. With a connection the fetch is handed
 * to MoreInfoCallback, which rebuilds menuItems in place and caches the reply. Without one,
 * refreshMenu rebuilds the same list from that cached reply. MenuAdapter shares the list by
 * reference, so every rebuild mutates it and then calls notifyDataSetChanged.
 */
package net.garredor.emergency.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.AccountInfoActivity;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.view.MyListView;

public class MoreFragment extends Fragment implements View.OnClickListener {

	private ImageView userButton;

	ArrayList<Map<String, Object>> moreInfoList;
	LinkedList<Map<String, Object>> menuItems;
	/**
	 * Drawable ids picked by index 0 to 5 in both rebuilds, so reordering this array changes which
	 * row gets which icon.
	 */
	int[] menuIcons = {R.drawable.more_icon0_p,
			R.drawable.more_icon1_p, R.drawable.more_icon2_p,
			R.drawable.more_icon3_p, R.drawable.more_icon4_p,
			R.drawable.more_icon5_p};
	/**
	 * Set from getActivity in onCreateView and used by every callback and request, so it is null
	 * before the view is created.
	 */
	Context context;
	MenuAdapter menuAdapter;
	private MyListView listView;
	/**
	 * Re-read from preferences in initViews and onResume. MenuItemClickListener blocks the
	 * network-backed entries while it is false.
	 */
	boolean isLogin = false;
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The two fixed rows are added before any request, so the list shows them even when
		// neither a server nor a cached menu gives more.
		int i = 0, menuCount = 2;
		rootView = inflater
				.inflate(R.layout.fragment_more, container, false);
		context = getActivity();
		menuItems = new LinkedList<Map<String, Object>>();
		for (i = 0; i < menuCount; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			if (i == 0) {
				item.put("menu_name", "意见反馈");
				item.put("url", "");
				item.put("type", "");
				item.put("menu_icon", menuIcons[3]);
				menuItems.add(item);
			} else {
				item.put("menu_name", "推荐好友");
				item.put("url", "");
				item.put("type", "");
				item.put("menu_icon", menuIcons[4]);
				menuItems.add(item);
			}

		}

		// The adapter is built before refreshMenu because the offline branch calls
		// notifyDataSetChanged on it.
		menuAdapter = new MenuAdapter(context, menuItems);
		refreshMenu();
		initViews();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login may change in another activity, so the flag and the menu are refreshed each time
		// the fragment resumes.
		isLogin = PrefsUtil.getBoolean(
				context, "userInfo", "isLogin", false);
		refreshMenu();
		Log.e("More_Fragment", "onResume方法执行！！");
	}

	private void refreshMenu() {

		if (NetworkUtil.checkNetwork(context, true)) {
			HashMap<String, String> params = new HashMap<String, String>();
			new LoginPostTask(context, new MoreInfoCallback(this), params, "")
					.executeTask("http://server.example/api2/raceMore");
		} else {
			// offline: rebuild the menu from the cached response
			String jsonResult = PrefsUtil.getString(
					context, "userInfo", "moreInfo", "");
			moreInfoList = (ArrayList) ListParser.parseList(jsonResult);
			// An empty parse returns before the clear below, so the rows already shown stay.
			if (moreInfoList.isEmpty()) {
				return;
			}
			int i = 0, menuCount = 2;
			// Cleared and refilled rather than replaced, since MenuAdapter holds this same list
			// object.
			menuItems.clear();
			for (i = 0; i < menuCount; i++) {
				Map<String, Object> itemOther = new HashMap<String, Object>();
				if (i == 0) {
					itemOther.put("menu_name", "意见反馈");
					itemOther.put("url", "");
					itemOther.put("type", "");
					itemOther.put("menu_icon", menuIcons[3]);
					menuItems.add(itemOther);
				} else {
					itemOther.put("menu_name", "推荐好友");
					itemOther.put("url", "");
					itemOther.put("type", "");
					itemOther.put("menu_icon", menuIcons[4]);
					menuItems.add(itemOther);
				}

			}
			for (i = 0; i < moreInfoList.size(); i++) {
				Map<String, Object> item = new HashMap<String, Object>();
				Map<String, Object> moreInfo = moreInfoList.get(i);
				String menuName = (String) moreInfo.get("name");
				String url = (String) moreInfo.get("url");
				int type = (Integer) moreInfo.get("type");
				// Entries with a type of zero or below are hidden; "type" must be an Integer or
				// the cast above throws.
				if (type > 0) {
					item.put("menu_name", menuName);
					item.put("url", url);
					item.put("type", type);
					// Icons are chosen by name here; unmatched names, including the race-results
					// entry, fall back to index 3.
					if ("急救比赛".equals(menuName)) {
						item.put("menu_icon", menuIcons[1]);
					} else if ("中奖查询".equals(menuName)) {
						item.put("menu_icon", menuIcons[2]);
					} else if ("龙源期刊".equals(menuName)) {
						item.put("menu_icon", menuIcons[3]);
					} else if ("知识复习".equals(menuName)) {
						item.put("menu_icon", menuIcons[0]);
					} else {
						item.put("menu_icon", menuIcons[3]);
					}
					menuItems.add(item);
				}
			}
			menuAdapter.notifyDataSetChanged();

		}
	}

	private void initViews() {
		isLogin = PrefsUtil.getBoolean(
				context, "userInfo", "isLogin", false);
		userButton = (ImageView) rootView.findViewById(R.id.ib_user);
		userButton.setOnClickListener(this);
		listView = (MyListView) rootView.findViewById(R.id.more_listView);
		listView.setAdapter(menuAdapter);
		Bitmap btm = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_list_divider);
		BitmapDrawable bd = new BitmapDrawable(getResources(), btm);
		listView.setDivider(bd);
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * Caches the three child views of a recycled row so getView looks them up once per inflated
	 * view.
	 */
	class ViewHolder {
		private ImageView icon;
		private TextView name;
		private TextView url;
	}

	class MenuAdapter extends BaseAdapter {

		private Context context;
		private List<Map<String, Object>> menuItems;

		public MenuAdapter(Context context, List<Map<String, Object>> menuItems) {
			this.context = context;
			// Keeps the reference itself, so in-place changes to the fragment's menuItems appear
			// after notifyDataSetChanged.
			this.menuItems = menuItems;
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public Object getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id that MenuItemClickListener receives and does not
			// use.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.more_menu_item, parent, false);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.more_menu_ico);
				holder.name = (TextView) convertView
						.findViewById(R.id.more_menu_name);
				holder.url = (TextView) convertView
						.findViewById(R.id.more_menu_url);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each row map must hold an Integer "menu_icon" and a non-null "url"; the fixed rows
			// store an empty url.
			holder.icon.setImageResource((Integer) menuItems.get(position).get(
					"menu_icon"));
			holder.name.setText((CharSequence) menuItems.get(position).get(
					"menu_name"));
			holder.url.setText(menuItems.get(position).get("url").toString());
			return convertView;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_user:
			MobclickAgent.onEvent(context, "userinfo_click");
			// The user icon logs an analytics event and then opens the account screen.
			ActivityNavigator.startActivity(context, AccountInfoActivity.class, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Posts with no parameters and a progress message; the reply goes to KnowledgeQuizCallback.
	 */
	final void requestKnowledgeQuiz() {
		HashMap<String, String> params = new HashMap<String, String>();
		new LoginPostTask(context, new KnowledgeQuizCallback(this), params,
				"正在请求评测试题...")
				.executeTask("http://server.example/api2/questionAsZhiShiFuXi");
	}

	final void requestRaceScore() {
		if (NetworkUtil.checkNetwork(context, true)) {
			// The stored race count for the current account is sent as racetimesMax, or 0 when
			// none is stored; for example 4 is sent as "4".
			int intSum = PrefsUtil.getInt(context,
					PrefsUtil.getAccount(), "raceTimes", 0);
			Map<String, String> params = new HashMap<String, String>();
			params.put("racetimesMax", intSum + "");
			new LoginPostTask(context, new RaceScoreCallback(this), params, "")
					.executeTask("http://server.example/api2/raceScore");
		}
	}

	/**
	 * Shows a non-cancelable progress dialog and asks the server for the contest the user took;
	 * ContestCheckCallback dismisses it and opens the intent. Without a network connection nothing
	 * is shown or started.
	 */
	void startEvaluation(Intent intent) {
		if (NetworkUtil.checkNetwork(context, true)) {
			ProgressDialog dialog = ProgressDialog.show(context, " ", "数据获取中...",
					true);
			dialog.setCancelable(false);
			new LoginPostTask(context, new ContestCheckCallback(this, dialog,
					intent), new HashMap<String, String>(), "")
					.executeTask("http://server.example/api2/testedcontest");
		}
	}
}
