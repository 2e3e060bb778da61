/*
 * Pull-to-refresh web view that cycles through three fixed URLs. onCreate loads the first page,
 * and each pull-down loads the next one. RefreshWebViewClient ends the refresh and updates the
 * label when a page finishes loading.
 */
package net.garredor.emergency.pullrefresh;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.garredor.emergency.R;
import net.garredor.emergency.widget.PullToRefreshWebView;

public class PullRefreshWebActivity extends Activity {

	private static final String[] PAGE_URLS = { "http://www.baidu.com",
			"http://www.google.com", "http://www.163.com" };

	/**
	 * Package-private so RefreshWebViewClient can signal refresh completion.
	 */
	PullToRefreshWebView refreshView;
	private WebView webView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	int pageIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_refresh_webview);

		refreshView = (PullToRefreshWebView) findViewById(R.id.pull_webview);
		refreshView.setOnRefreshListener(new WebRefreshListener(this));

		webView = refreshView.getRefreshableView();
		// The client is installed before the first load so that page's finish also runs
		// onPageFinished.
		webView.setWebViewClient(new RefreshWebViewClient(this));
		loadNextPage();
		updateLastUpdated();
	}

	final void updateLastUpdated() {
		long now = System.currentTimeMillis();
		String labelText = formatTime(now);
		refreshView.setLastUpdatedLabel(labelText);
	}

	private String formatTime(long time) {
		return 0 == time ? "" : dateFormat.format(new Date(time));
	}

	// cycles through PAGE_URLS on each refresh
	final void loadNextPage() {
		int len = PAGE_URLS.length;
		// Wraps pageIndex before use. Indexes 0, 1 and 2 load the three URLs in order, the next
		// call sees 3 % 3 = 0, and the cycle restarts.
		pageIndex = pageIndex % len;
		String url = PAGE_URLS[pageIndex];
		pageIndex++;
		webView.loadUrl(url);
	}

	static class EmptyHelper {
		public void noop() {
		}
	}
}
