/*
 * Shows the user's comments in a pull-to-refresh list backed by an in-memory list of maps.
 * initViews hides the empty hint, wires the pull listener and adapter, and loads page 1 from the
 * comment endpoint. CommentRefreshTask waits three seconds, then reloads from page 1 or fetches
 * the next page depending on isRefreshing, and resets the pull indicators.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.PullToRefreshListView;

public class MyCommentsActivity extends BaseActivity {
	
	PullToRefreshListView refreshListView;
	private ListView listView;
	CommentsAdapter commentAdapter;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm");

	TextView emptyHintView;
	ArrayList<Map<String, Object>> items;
	/**
	 * true makes CommentRefreshTask reload from page 1; false advances to the next page.
	 */
	boolean isRefreshing = true;
	private int pageIndex = 1;
	private int pageSize = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(this).inflate(R.layout.activity_my_comments, baseContainer);
		items = new ArrayList<Map<String, Object>>();
		emptyHintView=(TextView) findViewById(R.id.tv_hint);
		// The hint starts hidden; its text is set here so that showing it later needs only a
		// visibility change.
		emptyHintView.setVisibility(View.GONE);
		emptyHintView.setText("抱歉，暂无评论列表");
		refreshListView = (PullToRefreshListView) findViewById(R.id.my_comments_list);
		refreshListView.setPullLoadEnabled(true);

		refreshListView.setOnRefreshListener(new CommentsPullListener(this));
		listView = refreshListView.getRefreshableView();
		listView.setDivider(null);
		// The adapter gets the same items list that the refresh path clears, so both work on one
		// collection.
		commentAdapter = new CommentsAdapter(this, items);
		listView.setAdapter(commentAdapter);
		loadPage(pageIndex, pageSize, new CommentsLoadStateListener(this));
		updateRefreshTime();
	}


	private void updateRefreshTime() {
		String currentTime = formatTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(currentTime);
	}

	private String formatTime(long time) {
		if (0 == time) {
			return "";
		}
		return dateFormat.format(new Date(time));
	}

	private void loadPage(int pageIndex, int pageSize, DataCallback callback) {
		if (NetworkUtil.checkNetwork(this, true)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageindex", pageIndex + "");
			params.put("pagesize", pageSize + "");
			String loadMessage = "";
			// Only page 1 shows the loading message; later pages load with an empty one.
			if ("1".equals(pageIndex) || 1 == pageIndex) {
				loadMessage = "加载评论数据";
			}
			// CommentsLoadCallback is told which page it answers and which callback to pass the
			// result to.
			NetworkPostTask loadTask = new NetworkPostTask(MyCommentsActivity.this, new CommentsLoadCallback(this,
					pageIndex, callback), params, loadMessage);
			loadTask.start("http://api.example/api2/gentielist");
		}
	}

	class CommentRefreshTask extends AsyncTask<Void, Void, Integer> {
		final MyCommentsActivity activity = MyCommentsActivity.this;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				// Fixed three-second pause; an interrupt only shortens it.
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

			// For example, a pull-up with pageIndex 2 requests page 3, while a pull-down clears
			// items and requests page 1 again.
			if (isRefreshing) {
				items.clear();
				pageIndex = 1;
				loadPage(pageIndex, pageSize, new CommentsScrollListener(this));
			} else {
				pageIndex++;
				loadPage(pageIndex, pageSize, new CommentsHasMoreListener(this));
			}
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
			refreshListView.setHasMoreData(true);
			updateRefreshTime();
		}
	}
	
	@Override
	public int getTitleResId() {
		return R.string.my_comment_titile;
	}
}
