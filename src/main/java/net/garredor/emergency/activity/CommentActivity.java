/*
 * Shows a paged, pull-to-refresh list of either comments on a video or user evaluations of an
 * expert. The "activityType" extra chooses which, and also fixes the layout, target id, request
 * URL and adapter. initView must run first, since loadComments posts to the requestUrl it sets.
 * Pull actions go through CommentPullRefreshListener, and LoadMoreTask then either reloads page 1
 * or fetches the next page through loadComments. pageIndex and isRefreshing are the state shared
 * between these steps.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.CommentAdapter;
import net.garredor.emergency.adapter.JudgeListAdapter;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.view.CommentDialog;
import net.garredor.emergency.widget.PullToRefreshListView;

public class CommentActivity extends BaseActivity implements OnClickListener {
	
	private LinearLayout commentLayout;
	
	private ImageView backButton;
	private TextView titleView2;
	private ListView innerListView;
	BaseAdapter adapter;
	/**
	 * Backing list handed to whichever adapter initView creates; refreshData and the back button
	 * clear it.
	 */
	ArrayList<HashMap<String, Object>> items;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm");
	/**
	 * Chooses in refreshData between reloading from page 1 (true) and fetching the next page
	 * (false).
	 */
	boolean isRefreshing = true;
	PullToRefreshListView refreshList;
	private int pageIndex = 1;
	private int pageSize = 12;
	private String targetId;
	private String activityType;
	private String requestUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			initView();
	}
	


	private void initView() {
		Bundle bundle = getIntent().getExtras();
		activityType = bundle.getString("activityType");
		// activityType must be "videoComment" or "expertInfoComment". Otherwise no layout is
		// inflated, requestUrl and adapter stay null, and the views looked up below are missing.
		items = new ArrayList<HashMap<String, Object>>();
		if ("videoComment".equals(activityType)) {
			LayoutInflater.from(this).inflate(R.layout.activity_comment_video, baseContainer);
			targetId = bundle.getString("videoId");
			requestUrl = "http://api.example/api2/videoPingLunList";
			titleView2 = (TextView) findViewById(R.id.tv_title);
			titleView2.setText("评论");
			// Only the video layout has the entry that opens CommentDialog through onClick.
			commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
			commentLayout.setOnClickListener(this);
			adapter = new CommentAdapter(this, items);
		} else if ("expertInfoComment".equals(activityType)) {
			LayoutInflater.from(this).inflate(R.layout.activity_comment_expert, baseContainer);
			targetId = bundle.getString("userId");
			requestUrl = "http://service.example/animationApp/judge!getJudgeList";
			titleView2 = (TextView) findViewById(R.id.tv_title);
			titleView2.setText("用户评价");
			adapter = new JudgeListAdapter(this, items);
		}
		refreshList = (PullToRefreshListView) findViewById(R.id.video_comment_list);
		refreshList.setPullLoadEnabled(true);
		refreshList.onPullDownRefreshComplete();
		backButton = (ImageView) findViewById(R.id.bt_back);
		backButton.setOnClickListener(this);
		refreshList.setOnRefreshListener(new CommentPullRefreshListener(this));
		innerListView = refreshList.getRefreshableView();
		innerListView.setDivider(null);
		innerListView.setDividerHeight(10);
		innerListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		innerListView.setAdapter(adapter);
		// The first load asks for page 1 of pageSize (12) entries.
		loadComments(activityType, pageIndex, pageSize, targetId, new CommentScrollListener(this));
		updateLastRefreshTime();

	}

	/**
	 * Waits about three seconds off the main thread, ignoring interruption, then hands the current
	 * item count to refreshData on the main thread.
	 */
	class LoadMoreTask extends AsyncTask<Void, Void, Integer> {
		final CommentActivity activity = CommentActivity.this;

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			return items.size();
		}

		@Override
		protected void onPostExecute(Integer result) {
			refreshData(result);
		}

		/**
		 * Example: with isRefreshing false and pageIndex 2, pageIndex becomes 3 and page 3 is
		 * requested. With it true, items is emptied and page 1 is requested again. In both cases
		 * the two pull indicators are then closed, more data is marked available and the refresh
		 * label is updated.
		 */
		protected void refreshData(Integer result) {
			if (isRefreshing) {
				// 下拉时加载数据操作
				items.clear();
				pageIndex = 1;
				loadComments(activityType, pageIndex, pageSize, targetId, new ScrollEnabledListener(this));

			} else {
				// 滑动到底部时加载数据
				pageIndex++;
				loadComments(activityType, pageIndex, pageSize, targetId, new HasMoreDataListener(this));

			}
			refreshList.onPullDownRefreshComplete();
			refreshList.onPullUpRefreshComplete();
			refreshList.setHasMoreData(true);
			updateLastRefreshTime();
			super.onPostExecute(result);
		}
	}

	private void updateLastRefreshTime() {
		String time = formatTime(System.currentTimeMillis());
		refreshList.setLastUpdatedLabel(time);

	}

	/**
	 * Zero gives an empty label; any other value becomes month-day, two spaces, then 24-hour hours
	 * and minutes.
	 */
	private String formatTime(long milliseconds) {
		return 0 == milliseconds ? "" : dateFormat.format(new Date(milliseconds));
	}

	/**
	 * Does nothing unless NetworkUtil.checkNetwork passes. The id goes under "jid" for video
	 * comments and "userId" for expert evaluations, with the same page fields. CommentLoadCallback
	 * receives the page and activity name along with the callback that follows the load.
	 */
	private void loadComments(final String activityName, int page, final int pageSize, final String id,
			final DataCallback callback) {
		if (NetworkUtil.checkNetwork(this, true)) {
			Map<String, String> params = new HashMap<String, String>();
			if ("videoComment".equals(activityName)) {
			params.put("jid", id);
			params.put("pageindex", page+"");
			params.put("pagesize", pageSize+"");
			} else if ("expertInfoComment".equals(activityName)) {
				params.put("userId", id);
				params.put("pageindex", page+"");
				params.put("pagesize", pageSize+"");
			}
			// The progress tip is non-empty only when page is 1, so later pages load without it.
			String tip = "1".equals(Integer.valueOf(page)) || 1 == page ? "加载数据" : "";
			new NetworkPostTask(this, new CommentLoadCallback(this, page, activityName, callback), params, tip).start(requestUrl);
		}
	}

	@Override
	public int getTitleResId() {
		return 0;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Empties the list before finishing the activity.
		case R.id.bt_back:
			if (items != null) {
				items.clear();
			}
			finish();
			break;
		case R.id.layout_comment:
			CommentDialog commentDialog = new CommentDialog(this, R.style.dialogHeadPicSetting, targetId+"", true, 0);
			commentDialog.show();
			break;
		}
	}

}
