/*
 * Finishes Demo's page load: when a page finishes, it dismisses the loading dialog, shows the web
 * view and resets the stored push info.
 */
package net.garredor.emergency.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.garredor.emergency.util.PrefsUtil;

class DemoWebViewClient extends WebViewClient {
	final Demo activity;
	DemoWebViewClient(Demo activity) {this.activity = activity;}

	/**
	 * Load errors are ignored and do not reach super.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		// This runs for every finished page, so the push fields below are cleared each time, not
		// only on the first load.
		activity.loadingDialog.dismiss();
		activity.webView.setVisibility(View.VISIBLE);
		// 页面加载完成后，把推送信息清空
		PrefsUtil.putString(activity, "userInfo", "pushInfo", "");
		PrefsUtil.putString(activity, "userInfo", "pushId", "");
		PrefsUtil.putInt(activity, "userInfo", "pushCount", 0);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}
}
