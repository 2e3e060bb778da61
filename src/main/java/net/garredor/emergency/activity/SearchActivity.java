/*
 * Shows paged search results for the keyword passed in the launching intent's extras under
 * "searchInfo". initViews sets up the pull-to-refresh list for pull-up loading only, stamps the
 * refresh time and asks for page one through requestSearchPage, which posts pageindex, pagesize
 * and the GBK-encoded keyword, but only when the network check passes. RefreshTask waits three
 * seconds off the UI thread, then either clears the results and reloads page one or moves on to
 * the next page, depending on isRefreshing, and resets the list's indicators. Tapping a row opens
 * SearchDetailsActivity with that row's id and title.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.NetworkPostTask;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.widget.PullToRefreshListView;

public class SearchActivity extends BaseActivity {
	/**
	 * Rows as key/value maps; RefreshTask clears this before reloading page one, and
	 * ItemClickListener reads searchId and searchName from each row.
	 */
	ArrayList<Map<String, Object>> searchResults;
	PullToRefreshListView refreshList;
	ListView listView;
	/**
	 * One-based page number: RefreshTask sets it back to 1 on refresh and adds one on load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 12;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd  HH:mm");
	SearchResultAdapter helper;
	/**是否刷新*/
	boolean isRefreshing = true;
	String keyword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_search_activity2,
				baseContainer);
		initViews();
	}
	private void initViews() {
		Bundle bundle=getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null otherwise and
		// this call would fail.
		keyword=bundle.getString("searchInfo");
		refreshList=(PullToRefreshListView) findViewById(R.id.search_list);
		searchResults = new ArrayList<Map<String, Object>>();
		// Only pull-up loading is turned on; pull-down refresh is off.
		refreshList.setPullLoadEnabled(true);
		refreshList.setPullRefreshEnabled(false);
		refreshList.onPullDownRefreshComplete();
		refreshList.setOnRefreshListener(new SearchRefreshListener(this));
		
		updateRefreshTime();

		listView = refreshList.getRefreshableView();
		listView.setDivider(null);// 去掉listView上下面的黑点
		// First request always uses pageIndex 1 and the default page size of 12.
		requestSearchPage(this, pageIndex, pageSize, new SearchLoadListener(this), keyword);
		AppApplication.getInstance().setSearchVideoCount(-1000);
		
		listView.setOnItemClickListener(new ItemClickListener());
		
	}
	private void requestSearchPage(Context context, final int pageIndex, 
			int pageSize, DataCallback callback, String keyword) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageindex", pageIndex + "");
			params.put("pagesize", pageSize + "");
			// If GBK is unsupported, the catch below only logs the error, so no request is posted
			// and the callback never runs.
			params.put("search", URLEncoder.encode(keyword, "GBK"));
			// Progress text is shown only for page one; later pages pass an empty title.
			String title = ("1".equals(Integer.valueOf(pageIndex)) || 1 == pageIndex) ? "正在搜索中..." : "";
			// When the network check fails, nothing is posted and the callback is never invoked.
			if (NetworkUtil.checkNetwork(context, true)) {
				NetworkPostTask postTask = new NetworkPostTask(context,
						new SearchResponseCallback(this, pageIndex, callback), params,title);
				postTask.start("http://app-server.example/api2/searchlist");
			}
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}

	}
	
	// 更新最后刷新时间
	private void updateRefreshTime() {
		String lastSendTime = formatTime(System.currentTimeMillis());
		refreshList.setLastUpdatedLabel(lastSendTime);
	}
 
	// 格式化时间
	private String formatTime(long time) {
		// A time of 0 gives an empty label instead of a formatted date.
		return 0L == time ? "" : dateFormat.format(new Date(time));
	}
	
	
	/** 刷新task */
	class RefreshTask extends AsyncTask<Void, Void, Integer> {
		final SearchActivity activity = SearchActivity.this;
		@Override
		protected void onPostExecute(Integer type) {
			applyResults(type);
			super.onPostExecute(type);
		}

		
		@Override
		protected Integer doInBackground(Void... params) {

			return loadCount(params);
		}

		protected Integer loadCount(Void... params) {
			try {
				// Sleeps 3000 ms on the background thread; an interrupt is ignored and just ends
				// the wait early.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			// The count goes to applyResults, which does not use it.
			return searchResults.size();
		}

		protected void applyResults(Integer count) {
			// Refresh branch: drop the old rows and fetch page one again.
			if (isRefreshing) {// 刷新第一页的最新数据
				searchResults.clear();
				pageIndex = 1;
				requestSearchPage(SearchActivity.this, pageIndex, pageSize, new NoOpLoadListener(this), keyword);
			} else {
				// Load-more branch: for example, page 2 becomes 3 before the request, so pageIndex
				// moves forward even if the request never runs.
				pageIndex++;
				requestSearchPage(SearchActivity.this, pageIndex, pageSize, new HasMoreDataListener2(this), keyword);
			}

			// Both indicators are reset whichever branch ran, and more data is always assumed.
			refreshList.onPullDownRefreshComplete();
			refreshList.onPullUpRefreshComplete();
			refreshList.setHasMoreData(true);// 设置true:上拉加载更多，
												// false:没有更多数据，去掉上拉加载更多
			updateRefreshTime();
		}

	}
	
	class ItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each adapter item must be a Map with non-null searchId and searchName values.
			Map<?, ?> item = (Map<?, ?>) parent.getItemAtPosition(position);
			String searchId = item.get("searchId").toString();
			String title = item.get("searchName").toString();
			Bundle bundle = new Bundle();
			bundle.putString("id", searchId);
			bundle.putString("title", title);
			ActivityNavigator.startActivity(SearchActivity.this,
					SearchDetailsActivity.class, bundle, false);

		}

	}

	@Override
	public int getTitleResId() {
		return R.string.searchTitile;
	}
}
