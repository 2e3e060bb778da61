/*
 * Keeps link navigation inside the owner's WebView and ends the pull-down refresh each time a page
 * finishes.
 */
package net.garredor.emergency.pullrefresh;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class RefreshWebViewClient extends WebViewClient {
	final PullRefreshWebActivity owner;

	RefreshWebViewClient(PullRefreshWebActivity pullRefreshWebActivity) {
		owner = pullRefreshWebActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load the URL itself.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		 // Runs for every finished page, including followed links, stopping the indicator and
		 // updating the label.
		 owner.refreshView.onPullDownRefreshComplete();
		 owner.updateLastUpdated();
	}
}
