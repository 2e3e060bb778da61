/*
 * Shows a web page in a WebView. The "url" extra is loaded with JavaScript on and zoom off, the
 * optional "title" extra fills the header, and a progress dialog opens while a WebViewClientImpl
 * bound to this activity is attached. The Back key steps back through the page history before
 * closing the screen, and updateWeb reloads the current page with a fresh dialog.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import net.garredor.emergency.R;
import net.garredor.emergency.helper.DialogUtil;

public class LongYuanQiKanActivity extends Activity {

	private WebView webView;
	private TextView tvTitle;
	private String title;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longyuanqikan);
		String url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		tvTitle = (TextView) findViewById(R.id.tv_title);
		// A missing title extra leaves the layout's own header text.
		if (title != null)
			tvTitle.setText(title);
		webView = (WebView) findViewById(R.id.webview_longyuan);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);// 不支持缩放
		webView.getSettings().setBuiltInZoomControls(false);// 不显示内置缩放控件
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置网页自适应宽度
		webView.loadUrl(url);
		progressDialog = DialogUtil.showProgressDialog(this, null, "加载中...", false,
				true);
		webView.setWebViewClient(new WebViewClientImpl(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 处理返回键
			if (webView.canGoBack()) {
				webView.goBack();// 返回上一页面
				return true;
			} else {
				// With no page history left, the activity finishes, and the key still passes on to
				// super.onKeyDown.
				finish();// 关闭页面
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void returnHome(View view) {
		finish();
	}

	public void updateWeb(View view) {
		webView.reload();
		progressDialog = DialogUtil.showProgressDialog(this, null, "加载中...",
				false, true);
		System.out.println(webView.getUrl());
	}
}
