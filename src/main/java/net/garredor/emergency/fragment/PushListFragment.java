/*
 * Shows a pull-to-refresh list of pushed topics read through a content-provider cursor, requests
 * pages from a topic list service, and marks a tapped topic read before opening it. initView wires
 * the shared news layout, starts a page-1 request whose callback switches between the list and the
 * empty hint, then queries the cursor newest _id first. Pulls run PushRefreshTask, which waits
 * three seconds and then restarts at page 1 or advances pageIndex. When no network is reported,
 * loadPushList sends nothing.
 */
package net.garredor.emergency.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.activity.Demo;
import net.garredor.emergency.adapter.PushListAdapter;
import net.garredor.emergency.news_db.PushDbBean;
import net.garredor.emergency.news_db.PushDbOpenHelper;
import net.garredor.emergency.news_db.PushDbUtil;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.PullToRefreshListView;

public class PushListFragment extends Fragment {
	private View rootView;
	Context context = null;
	PullToRefreshListView refreshListView;// 下拉刷新

	private ListView listView;
	private ArrayList<Map<String, Object>> newsList;
	/**
	 * Package-private so PushEmptyStateCallback can swap its visibility with refreshListView.
	 */
	TextView emptyHint;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm");
	/**
	 * Set by PushRefreshListener before each PushRefreshTask; true restarts at page 1, false loads
	 * the next page.
	 */
	boolean refreshing = true;
	private PushListAdapter adapter;
	private Cursor cursor;

	/**
	 * 1-based page sent as pageindex and passed to PushResponseHandler, which picks its toast by
	 * whether it is 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 16;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the news list layout, so the same view ids are looked up below.
		rootView = inflater.inflate(R.layout.fragment_news_center_list, container, false);
		initView();

		return rootView;
	}

	private void initView() {
		newsList = new ArrayList<Map<String, Object>>();
		context = getActivity();

		emptyHint = (TextView) rootView.findViewById(R.id.hint_empty_news);
		// Stays hidden until PushEmptyStateCallback learns from the first response that there are
		// no items.
		emptyHint.setVisibility(View.GONE);
		refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.news_center_list);

		refreshListView.setPullLoadEnabled(true);
		refreshListView.onPullDownRefreshComplete();
		refreshListView.setOnRefreshListener(new PushRefreshListener(this));

		updateRefreshTime();
		listView = refreshListView.getRefreshableView();
		// 为listView加上分割线
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_list_divider);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		listView.setDivider(drawable);
		// Only this first load uses PushEmptyStateCallback; later loads from PushRefreshTask only
		// update the has-more-data flag.
		loadPushList(pageIndex, pageSize, new PushEmptyStateCallback(this));
		// Every row of the push table, newest _id first; the adapter reads from this cursor.
		cursor = context.getContentResolver().query(PushDbOpenHelper.getContentUri(context), null, null, null,
				"_id desc");
		adapter = new PushListAdapter(context, cursor);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PushItemClickListener());
	}

	private void updateRefreshTime() {
		String refreshTime = formatTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(refreshTime);
	}

	private String formatTime(long timeMillis) {
		return 0 == timeMillis ? "" : dateFormat.format(new Date(timeMillis));
	}

	class PushRefreshTask extends AsyncTask<Void, Void, Integer> {
		// enclosing fragment, reached by the page load callbacks
		final PushListFragment fragment = PushListFragment.this;

		@Override
		protected Integer doInBackground(Void... params) {
			return delayAndCount(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		/**
		 * Sleeps 3000 ms off the UI thread; the newsList count it returns does not choose the
		 * page.
		 */
		protected Integer delayAndCount(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			return newsList.size();
		}

		/**
		 * Pull down clears newsList and requests page 1; pull up adds 1 to pageIndex first, so
		 * page 2 becomes 3 even if that request later fails.
		 */
		protected void handleResult(Integer itemCount) {
			if (refreshing) {
				newsList.clear();
				pageIndex = 1;
				loadPushList(pageIndex, pageSize, new PushLoadMoreCallback(this));
			} else {
				pageIndex = pageIndex + 1;
				loadPushList(pageIndex, pageSize, new PushRefreshCallback(this));
			}
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
			// Sets has-more-data to true after the load starts; the page callbacks set it again
			// from the parsed response.
			refreshListView.setHasMoreData(true);
			updateRefreshTime();
			super.onPostExecute(itemCount);
		}
	}

	/**
	 * Posts pageindex and pagesize with PushResponseHandler as receiver; with no network nothing
	 * is sent and the callback is never called, so the list and hint keep their current
	 * visibility.
	 */
	private void loadPushList(int pageIndex, int pageSize, final DataCallback callback) {
		boolean isNetAvailable = NetworkUtil.checkNetwork(this.context, true);
		if (isNetAvailable) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pageindex", pageIndex + "");
			map.put("pagesize", pageSize + "");
			// Empty for every page, so the task never gets a loading text.
			String currentId = "";
			if ("1".equals(pageIndex) || 1 == pageIndex) {
				currentId = "";
			}
			new NetworkPostTask(this.context, new PushResponseHandler(this, pageIndex, callback), map, currentId)
					.start("http://service.example/api2/zhuanTilist?attributionType=2");
		}
	}

	class PushItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Cast to Cursor, so the adapter must return its cursor placed on the tapped row.
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			String _id = cursor.getString(cursor.getColumnIndex("_id"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			// Marks the row read before the topic opens. The "1" status is what
			// PushDbUtil.updateReadState stores.
			PushDbBean dbBean = new PushDbBean(_id, "1");
			PushDbUtil.updateReadState(context, dbBean);
			// Opens Demo with type SubjectList and the row's _id and title.
			Bundle bundle = new Bundle();
			bundle.putString("type", "SubjectList");
			bundle.putString("id", _id);
			bundle.putString("title", title);
			ActivityNavigator.startActivity(context, Demo.class, bundle, false);
		}
	}
}
