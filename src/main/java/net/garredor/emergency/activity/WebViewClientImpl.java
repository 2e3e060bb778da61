/*
 * Dismisses the activity's loading dialog when a page finishes and clears the field, so later page
 * loads find it null and skip the dismiss.
 */
package net.garredor.emergency.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
	final LongYuanQiKanActivity activity;

	WebViewClientImpl(LongYuanQiKanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		if (this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
			this.activity.progressDialog = null;
		}
	}
}
