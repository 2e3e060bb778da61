/*
 * Wraps a WebView in the pull-to-refresh frame and replaces both edge checks with tests on the
 * scroll offset and the scaled page height.
 */
package net.garredor.emergency.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Pull-to-refresh around a WebView; readiness is read from its scroll position and page height.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		this(context, null);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context) {
		return new WebView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getScrollY() == 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected boolean isReadyForPullUp() {
		// Content height is in page units, so the scale converts it: 1000 × 2 = 2000px, and with
		// an 800px view the bottom counts from scrollY 1200.
		float pageHeight = refreshableView.getContentHeight() * refreshableView.getScale();
		return refreshableView.getScrollY() >= pageHeight - refreshableView.getHeight();
	}
}
