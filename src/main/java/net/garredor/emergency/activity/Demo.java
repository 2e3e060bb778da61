/*
 * Shows a subject or push page in a WebView, picking the server URL and title from the "type"
 * extra and appending the subject id and account number as query parameters. Page script can call
 * clickOnAndroid through the "demo" interface. AlertChromeClient catches the page's alerts instead
 * of showing them. Leaving through the back button or back key returns to MainActivity first when
 * the page came from a notification.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.garredor.emergency.R;
import net.garredor.emergency.util.PrefsUtil;

public class Demo extends BaseActivity {

	private static final String TAG = "WebViewDemo";

	WebView webView;
	ProgressDialog loadingDialog;

	private TextView titleView3;
	private String cardNo;
	private String type;
	private String subjectId;
	private String baseUrl;
	/**
	 * Created on the main thread, so runnables posted from the JavaScript bridge run there.
	 */
	private Handler handler = new Handler();

	Handler messageHandler = new DemoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater.from(this).inflate(R.layout.activity_subject_details, baseContainer);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new DemoCancelListener(this));
		loadingDialog.show();
		loadSubject();
	}

	public void loadSubject() {
		titleView3 = (TextView) findViewById(R.id.tv_title);
		cardNo = PrefsUtil.getAccount();
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		if ("SubjectList".equals(type)) {
			baseUrl = "http://api.example/api2/getZhuanTiById?";
			subjectId = bundle.getString("id");
			titleView3.setText(bundle.getString("title"));
		} else if ("MainPush".equals(type)) {
			baseUrl = "http://api.example/api2/getZhuanTiById?";
			subjectId = bundle.getString("id");
			titleView3.setText(bundle.getString("title"));
		} else if ("Notification".equals(type)) {
			baseUrl = "http://api.example/pushtoVo/getPersonalizedPushInfoId?";
			subjectId = bundle.getString("id");
			titleView3.setText("动漫急救");
		}
		webView = (WebView) findViewById(R.id.webview_subject);
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setWebChromeClient(new AlertChromeClient());
		webView.addJavascriptInterface(new DemoJavaScriptInterface(), "demo");
		// Example: id 42 and account A1 with a subject type load getZhuanTiById?zxid=42&cardno=A1.
		// type must be one of the three values, or baseUrl stays null.
		webView.loadUrl(baseUrl + "zxid=" + subjectId + "&cardno=" + cardNo);
		// webViewClient is set by a field initializer, so it already exists when onCreate calls
		// this method.
		webView.setWebViewClient(webViewClient);
	}

	WebViewClient webViewClient = new DemoWebViewClient(this);

	final class DemoJavaScriptInterface {
		final Demo activity = Demo.this;

		/**
		 * JavaScript bridge methods are called off the main thread, which is why the work is
		 * posted to handler.
		 */
		@JavascriptInterface
		public void clickOnAndroid() {
			handler.post(new JsWaveRunnable(this));
		}
	}

	final class AlertChromeClient extends WebChromeClient {
		final Demo activity = Demo.this;

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Log.d(TAG, message);
			// The alert is confirmed at once and true is returned, so the page never waits and no
			// dialog appears. A non-empty message other than "0" is passed to
			// VideoPermissionRunnable on a new thread.
			result.confirm();
			if (!"".equals(message) && message != null) {
				if (!"0".equals(message)) {
					new Thread(new VideoPermissionRunnable(this, message)).start();
				}
			}
			return true;
		}
	}

	@Override
	public void goBack(View v) {
		if ("Notification".equals(type)) {
			Intent intent = new Intent(this, MainActivity.class);
			// Clear-top with single-top brings back an existing MainActivity and closes what is
			// above it, instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back first steps through the WebView history; only when no history is left does it
			// leave the way goBack does.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				if ("Notification".equals(type)) {
					Intent intent = new Intent(this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

	/**
	 * Returns true when the content URI has at least one row whose _id equals the value. An empty
	 * value or null context returns false without querying, and a returned cursor is closed after
	 * the check.
	 */
	public boolean hasRecord(Context c, Uri uri, String cloumnValue) {
		boolean flag = false;
		if (!"".equals(cloumnValue) && c != null) {
			Cursor cursor = c.getContentResolver().query(uri, null, "_id=?", new String[] { cloumnValue }, null);
			if (cursor != null) {
				flag = cursor.moveToFirst();
				cursor.close();
			}
		}
		return flag;
	}

}
