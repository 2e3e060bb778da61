/*
 * Shows the user's collected news from a local content provider and requests collection pages from
 * a network endpoint. initViews inflates into baseContainer, sets up pull-to-refresh, binds a
 * cursor over the provider table, loads page 1 and opens news details when a row is tapped.
 * RefreshTask waits three seconds, then reloads from page 1 or asks for the next page, depending
 * on isRefreshing. Going back deletes the collection rows that carry mark "1".
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.news_db.MyDbOpenHelperNewsRead;
import net.garredor.emergency.news_db.NewsDbUtil;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.PullToRefreshListView;

public class MyCollectActivity extends BaseActivity {

	PullToRefreshListView refreshListView;
	private ListView listView;
	private Cursor cursor;
	private NewsListAdapter collectAdapter;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm");

	TextView emptyHintView;
	private ArrayList<Map<String, Object>> items;
	/**
	 * Chooses RefreshTask's branch: true reloads from page 1, false requests the next page. It
	 * starts true.
	 */
	boolean isRefreshing = true;
	/**
	 * Pages are 1-based and hold 12 items each, as sent in the pageindex and pagesize parameters.
	 */
	private int pageIndex = 1;
	private int pageSize = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Closes the adapter's current cursor and the field's cursor; at first these are the same
		// object handed to the adapter.
		if (collectAdapter != null) {
			Cursor cursor = collectAdapter.getCursor();
			if (cursor != null)
				cursor.close();
		}
		if (cursor != null)
			cursor.close();
		super.onDestroy();
	}

	private void initViews() {
		LayoutInflater.from(this).inflate(R.layout.activity_my_collect, baseContainer);
		items = new ArrayList<Map<String, Object>>();
		refreshListView = (PullToRefreshListView) findViewById(R.id.my_collect_list);
		emptyHintView = (TextView) findViewById(R.id.hint_empty_collect);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.onPullDownRefreshComplete();

		refreshListView.setOnRefreshListener(new CollectPullListener(this));

		listView = refreshListView.getRefreshableView();
		// Queries the whole table, with no selection or sort order.
		cursor = getContentResolver().query(MyDbOpenHelperNewsRead.getContentUri(this),
				null, null, null, null);
		collectAdapter = new NewsListAdapter(this, cursor);
		listView.setDivider(null);
		listView.setAdapter(collectAdapter);
		// Requests page 1 as soon as the view is built, reporting through a
		// CollectLoadStateListener.
		loadPage(pageIndex, pageSize, new CollectLoadStateListener(this));
		listView.setOnItemClickListener(new CollectItemClickListener());
		updateRefreshTime();
	}

	class CollectItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// For a cursor adapter, the item is the cursor already positioned on the tapped row.
			// Its _id, title and num go to the details screen, along with a flag that names this
			// screen.
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			String _id = cursor.getString(cursor.getColumnIndex("_id"));
			String _title = cursor.getString(cursor.getColumnIndex("title"));
			String _num = cursor.getString(cursor.getColumnIndex("num"));
			Bundle bundle = new Bundle();
			bundle.putString("id", _id);
			bundle.putString("title", _title);
			bundle.putString("flag", "MyCollectActivity");
			bundle.putString("num", _num);
			ActivityNavigator.startActivity(MyCollectActivity.this,
					NewsDetailsActivity.class, bundle, false);
		}

	}

	private void updateRefreshTime() {
		String currentTime = formatTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(currentTime);
	}

	private String formatTime(long time) {
		// A time of 0 gives an empty label; any other time formats as month-day, two spaces, then
		// hour and minute.
		if (0 == time) {
			return "";
		}
		return dateFormat.format(new Date(time));
	}

	private void loadPage(int pageIndex, int pageSize, DataCallback callback) {
		// With no network, nothing is sent and the callback is never called.
		if (NetworkUtil.checkNetwork(this, true)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageindex", pageIndex + "");
			params.put("pagesize", pageSize + "");
			String loadMessage = "";
			// Only page 1 gets the loading message; later pages pass an empty one.
			if ("1".equals(pageIndex) || 1 == pageIndex) {
				loadMessage = "加载收藏数据...";
			}
			// CollectLoadCallback receives the requested page index and the caller's callback, so
			// the response can be tied to the page that asked for it.
			NetworkPostTask loadTask = new NetworkPostTask(MyCollectActivity.this, new CollectLoadCallback(this,
					pageIndex, callback), params, loadMessage);
			loadTask.start("http://api.example/api2/collection");
		}
	}

	class RefreshTask extends AsyncTask<Void, Void, Integer> {
		final MyCollectActivity activity = MyCollectActivity.this;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// A fixed three-second delay before acting; an interrupt just ends the wait early.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			return items.size();
		}

		@Override
		protected void onPostExecute(Integer result) {
			onRefreshResult(result);
			super.onPostExecute(result);
		}

		protected void onRefreshResult(Integer results) {

			// Runs on the UI thread through onPostExecute. Refreshing clears items and restarts at
			// page 1; otherwise the page number advances, e.g. 1 to 2. In both cases the pull
			// states are reset and more data is assumed.
			if (isRefreshing) {
				items.clear();
				pageIndex = 1;
				loadPage(pageIndex, pageSize, new CollectScrollListener(this));
			} else {
				pageIndex++;
				loadPage(pageIndex, pageSize, new CollectHasMoreListener(this));
			}
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
			refreshListView.setHasMoreData(true);
			updateRefreshTime();
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.my_collect_titile;
	}

	@Override
	public void goBack(View view) {
		super.goBack(view);
		// Runs after the parent's back handling and drops the collection rows cached with mark "1".
		NewsDbUtil.deleteCollectByMark(this, "1");
	}
}
