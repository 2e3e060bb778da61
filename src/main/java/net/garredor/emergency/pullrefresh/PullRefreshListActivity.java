/*
 * Shows a pull-to-refresh list of 19 placeholder rows with pull-up loading on. ListRefreshTask
 * waits two seconds off the main thread, then adds a row at the top when pullDown is set or at the
 * bottom otherwise, and stamps the time label.
 */
package net.garredor.emergency.pullrefresh;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import net.garredor.emergency.widget.PullToRefreshListView;

public class PullRefreshListActivity extends Activity {

	private PullToRefreshListView refreshLayout;
	private ArrayAdapter<String> adapter;
	/**
	 * Formats the label as month-day hour:minute in the default locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * The adapter wraps this list itself, so rows added here show after notifyDataSetChanged.
	 */
	LinkedList<String> items = new LinkedList<String>();
	boolean pullDown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshLayout = new PullToRefreshListView(this);
		setContentView(refreshLayout);
		refreshLayout.setPullLoadEnabled(true);
		refreshLayout.setOnRefreshListener(new ListRefreshListener(this));
		// Rows Item 001 to Item 019.
		for (int i = 1; i < 20; i++) {
			items.add(String.format("Item %03d", i));
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		ListView listView = refreshLayout.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		updateLastUpdated();
	}

	private void updateLastUpdated() {
		refreshLayout.setLastUpdatedLabel(dateFormat.format(new Date()));
	}

	class ListRefreshTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// ignore
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (pullDown) {
				items.addFirst("Added after refresh...");
			} else {
				items.addLast("Added after load more...");
			}
			adapter.notifyDataSetChanged();
			// Both completions are called, so whichever refresh was running ends.
			refreshLayout.onPullDownRefreshComplete();
			refreshLayout.onPullUpRefreshComplete();
			updateLastUpdated();
		}
	}
}
