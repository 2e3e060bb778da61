/*
 * Loads the owner's next page on pull-down; pull-up does nothing.
 */
package net.garredor.emergency.pullrefresh;

import android.webkit.WebView;

import net.garredor.emergency.widget.PullToRefreshBase;

 class WebRefreshListener implements
		PullToRefreshBase.OnRefreshListener<WebView> {
	final PullRefreshWebActivity owner;

	WebRefreshListener(PullRefreshWebActivity pullRefreshWebActivity) {
		owner = pullRefreshWebActivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
		 // The refresh is ended later by RefreshWebViewClient.onPageFinished, not here.
		 owner.loadNextPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
	}
}
