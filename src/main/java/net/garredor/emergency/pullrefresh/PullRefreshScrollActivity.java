/*
 * Demo of a pull-to-refresh scroll view filled with numbered lines. A pull-down runs RefreshTask,
 * which sleeps in the background and then, on the UI thread, ends the refresh and stamps the
 * last-updated label. Pull-up is ignored.
 */
package net.garredor.emergency.pullrefresh;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.garredor.emergency.widget.PullToRefreshScrollView;

public class PullRefreshScrollActivity extends Activity {

	private PullToRefreshScrollView refreshLayout;
	private ScrollView scrollView;
	/**
	 * Shared SimpleDateFormat; it is only used from onCreate and onPostExecute, both on the main
	 * thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshLayout = new PullToRefreshScrollView(this);
		setContentView(refreshLayout);
		refreshLayout.setOnRefreshListener(new ScrollRefreshListener(this));
		scrollView = refreshLayout.getRefreshableView();
		scrollView.addView(createContentView());
		updateLastUpdated();
	}

	private void updateLastUpdated() {
		long now = System.currentTimeMillis();
		String labelText = formatTime(now);
		refreshLayout.setLastUpdatedLabel(labelText);
	}

	private String formatTime(long time) {
		// A time of 0 gives an empty label instead of a formatted date.
		return 0 == time ? "" : dateFormat.format(new Date(time));
	}

	private TextView createContentView() {
		TextView textView = new TextView(this);
		StringBuilder sb = new StringBuilder();
		// i runs from 1 to 199, so the text holds lines " 001" through " 199".
		for (int i = 1; i < 200; i++) {
			sb.append(String.format(" %03d", i)).append("\n");
		}
		textView.setText(sb.toString());
		textView.setTextColor(Color.WHITE);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		return textView;
	}

	class RefreshTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			return loadData(params);
		}

		@Override
		protected void onPostExecute(String[] result) {
			finishRefresh(result);
		}

		/**
		 * Runs on the worker thread and always returns null; the result is only passed through to
		 * finishRefresh.
		 */
		protected String[] loadData(Void... params) {
			try {
				// Waits two seconds; an interrupt ends the wait early without error.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// ignore
			}
			return null;
		}

		protected void finishRefresh(String[] result) {
			// The refresh indicator is stopped before the label is updated to the current time.
			refreshLayout.onPullDownRefreshComplete();
			updateLastUpdated();
			super.onPostExecute(result);
		}
	}

}
