/*
 * Sends a form POST as a background task, like DialogPostTask, but checks connectivity and shows
 * the loading dialog in onPreExecute. start() supplies the target URL. The url field only supplies
 * the dialog's message text. handleResult closes the dialog and passes the raw body to the
 * listener only when it parses as a status object. Any other failure shows a toast and the
 * listener is never called.
 */
package net.garredor.emergency.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.widget.ToastUtil;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class NetworkPostTask extends AsyncTask {

	private ResponseCallback listener;
	private Context context;
	private Map<String, String> params;
	private LoadingDialog dialog;
	private String url;

	/**
	 * 10 * 1000 ms allows 10 seconds for connecting and 10 seconds for each socket read.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int SO_TIMEOUT = 10 * 1000;

	@Override
	protected Object doInBackground(Object... params) {
		// The cast relies on start() passing a String[]. params[0] is the URL that is posted to.
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	public NetworkPostTask(final Context context,
			final ResponseCallback listener, final Map<String, String> params,
			final String url) {
		this.listener = listener;
		this.context = context;
		this.params = params;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// When the check fails, the task is cancelled before doInBackground runs. AsyncTask then
		// calls onCancelled instead of onPostExecute, so no dialog appears and the listener is
		// never called.
		if (!NetworkUtil.checkNetwork(context, true)) {
			cancel(true);
			return;
		}
		// onPreExecute runs on the main thread, so the dialog is created and shown before the
		// request starts.
		if (!"".equals(url) && url != null) {
			showDialog(url);
		} else {
			dismissDialog();
		}
	}

	protected String sendRequest(String... params) {
		String result = null;
		try {
			result = postForm(params[0], this.params);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		dismissDialog();
		ResponseStatusBean response = new ResponseStatusBean();
		try {
			// A null result, from a caught IO error, lands here too. Only a toast is shown, and
			// the listener gets no callback.
			if (TextUtils.isEmpty(result)) {
				ToastUtil.show(context, context.getString(R.string.request_failure), Toast.LENGTH_SHORT);
				return;
			}
			response = JsonParser.parseResponseStatus(result);

		} catch (JSONException e) {
			e.printStackTrace();
			if (response != null) {
				ToastUtil.show(context, response.getMessage(), Toast.LENGTH_SHORT);
			}
			return;
		}
		if (result == null || response == null) {
			ToastUtil.show(context, context.getString(R.string.request_failure), Toast.LENGTH_SHORT);
			return;
		} else {
			// Both branches forward the raw body, so the listener gets it whatever the success
			// field holds. getSuccess() must not return null here, or equals() throws.
			if (!response.getSuccess().equals("1")) {
				listener.onPostExecute(result);
			} else {
				listener.onPostExecute(result);
			}
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void start(String... params) {
		if (Build.VERSION.SDK_INT >= 11) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	public static String postForm(String actionUrl, Map<String, String> params)
			throws ClientProtocolException, IOException {
		HttpClient httpClient = createHttpClient();
		HttpPost hp = new HttpPost(actionUrl);
		List<NameValuePair> nvps = new LinkedList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		// The caller's fields come first, then the eight shared fields. Each call builds a new
		// client with the timeouts above.
		addCommonParams(nvps);
		hp.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		HttpResponse hr = httpClient.execute(hp);
		return EntityUtils.toString(hr.getEntity());
	}

	public static HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
		HttpClient client = new DefaultHttpClient(params);
		return client;
	}

	private static void addCommonParams(List<NameValuePair> params) {
		String authorization = PrefsUtil.getString(AppApplication.appContext,
				"userInfo", "authorization", "");
		String cardno = PrefsUtil.getAccount();
		int ver = PrefsUtil.getInt(AppApplication.appContext,
				"userInfo", "ver", 0);
		// Empty authorization and cardno become "0", so a device with no stored account sends "0"
		// for both.
		authorization = TextUtils.isEmpty(authorization) ? "0" : authorization;
		cardno = TextUtils.isEmpty(cardno) ? "0" : cardno;
		int platformversion = android.os.Build.VERSION.SDK_INT;
		String model = android.os.Build.MODEL;
		params.add(new BasicNameValuePair("platform", "2"));
		params.add(new BasicNameValuePair("platformversion", platformversion
				+ ""));
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("version", DeviceInfoUtils
				.getAppVersionName()));
		params.add(new BasicNameValuePair("authorization", authorization));
		params.add(new BasicNameValuePair("cardno", cardno));
		params.add(new BasicNameValuePair("deviceid", DeviceInfoUtils
				.getDeviceId()));
		params.add(new BasicNameValuePair("ver", ver + ""));
	}

	 final void showDialog(String progressText) {
		try {
			// The dialog is created once and reused until dismissDialog nulls the field.
			// Exceptions are logged, not rethrown.
			if (dialog == null) {
				dialog = LoadingDialog.create(context);
			}
			if (dialog != null) {
				dialog.setMessage(progressText);
				dialog.show();
				dialog.setCancelable(false);
			}
		} catch (Exception e) {
			Log.e("CustomAsyncTaskList", e.getMessage());
		}
	}

	 final void dismissDialog() {
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			Log.e("CustomAsyncTaskList", e.getMessage());
		}
	}
}
