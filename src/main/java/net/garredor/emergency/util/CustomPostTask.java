/*
 * Runs one form POST off the main thread and hands the raw response text to a ResponseCallback.
 * onPreExecute cancels the task when NetworkUtil reports no network, and otherwise shows a loading
 * dialog whose message is the url. doInBackground posts the caller's fields plus a fixed set of
 * device and account fields, with 10-second connect and read timeouts. The result, which is null
 * after any I/O or parse error, goes to the callback once the dialog is dismissed. The static
 * postForm and createHttpClient work without an instance.
 */
package net.garredor.emergency.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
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
import org.apache.http.util.EntityUtils;

public class CustomPostTask extends AsyncTask<String, Integer, String> {
	private LoadingDialog progressDialog;
	private Context context;
	private ResponseCallback callback;
	/**
	 * Form fields for the request; postForm iterates their entries, so the map must not be null.
	 */
	private Map<String, String> params;
	private String url;
	private static final int SOCKET_TIMEOUT_MS = 10000; // socket超时时间
	private static final int CONNECT_TIMEOUT_MS = 10000; // 连接超时时间

	/**
	 * Only stores its arguments; handleResult calls the callback unconditionally, so it must not
	 * be null.
	 */
	public CustomPostTask(Context context, ResponseCallback callback,
                          Map<String, String> params, String url) {
		this.callback = callback;
		this.context = context;
		this.params = params;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Cancelling here, before doInBackground starts, means onPostExecute, and with it the
		// callback, is never reached.
		if (!NetworkUtil.checkNetwork(context, true)) {
			cancel(true);
		} else {
			// The dialog text is the url itself; an empty or null url only dismisses any dialog
			// already showing.
			if (!"".equals(url) && url != null)
				showDialog(url);
			else
				dismissDialog();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			// params[0] is the url given to executeTask; the url field is used only for the dialog
			// text.
			result = postForm(params[0], this.params);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	/**
	 * Runs on the main thread, dismisses the dialog first and then passes the result, which may be
	 * null after a network or parse error, straight to the callback without inspecting it.
	 */
	protected void handleResult(String result) {
		super.onPostExecute(result);
		dismissDialog();
		callback.onPostExecute(result);
	}

	@TargetApi(11)
	public void executeTask (String... params) {
		// From API 11 the task runs on the shared thread pool so several requests can run at once;
		// earlier versions fall back to plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}

	/**
	 * 以表单方式发送POST请求并返回响应内容
	 */
	public static String postForm(String url, Map<String, String> params)
			throws ClientProtocolException, IOException {
		// 创建一个httpclient对象
		HttpClient httpclient = createHttpClient();
		HttpPost httpPost = new HttpPost(url);
		// 创建参数队列
		List<NameValuePair> formparams = new LinkedList<NameValuePair>();
		// Caller fields go first and the common fields are appended, so a caller key that
		// addCommonParams also sets is sent twice.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			formparams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		addCommonParams(formparams);
		// UTF-8 encoding keeps non-ASCII values such as Chinese text intact in the form body.
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(formparams,
				"UTF-8");
		httpPost.setEntity(formEntity);
		HttpResponse response = httpclient.execute(httpPost);
		HttpEntity entity = response.getEntity();
		return EntityUtils.toString(entity);
	}

	public static HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT_MS);
		return new DefaultHttpClient(params);
	}

	/**
	 * Appends eight fields: platform (fixed "2"), platformversion, model, version, authorization,
	 * cardno, deviceid and ver. An empty authorization or card number is sent as "0", and a
	 * missing ver as 0.
	 */
	private static void addCommonParams(List<NameValuePair> params) {
		String authorization = PrefsUtil.getString(
				AppApplication.appContext, "userInfo", "authorization","");
		String cardNo = PrefsUtil.getAccount();
		int ver = PrefsUtil.getInt(AppApplication.appContext, "userInfo",
				"ver", 0);
		if (TextUtils.isEmpty(authorization))
			authorization = "0";
		if (TextUtils.isEmpty(cardNo))
			cardNo = "0";
		int platformVersion = android.os.Build.VERSION.SDK_INT;
		String model = android.os.Build.MODEL;
		params.add(new BasicNameValuePair("platform", "2"));// 设备类型
		params.add(new BasicNameValuePair("platformversion", platformVersion
				+ ""));// 设备版本
		params.add(new BasicNameValuePair("model", model));// 型号
		params.add(new BasicNameValuePair("version", DeviceInfoUtils
				.getAppVersionName()));// 版本号
		params.add(new BasicNameValuePair("authorization", authorization));
		params.add(new BasicNameValuePair("cardno", cardNo));// 卡号
		params.add(new BasicNameValuePair("deviceid", DeviceInfoUtils
				.getDeviceId()));// 终端ID
		params.add(new BasicNameValuePair("ver", ver + ""));
	}

	final void showDialog(String msg) {
		try {
			// Created lazily on first use and reused until dismissDialog nulls it.
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(context);
			}
			if (progressDialog != null) {
				progressDialog.setMessage(msg);
				progressDialog.show();
				// Made non-cancelable so the user cannot close it while the request is running.
				progressDialog.setCancelable(false);
			}
			
		} catch (Exception err) {
			// Errors while showing the dialog are only logged; the request goes ahead without it.
			Log.e("CustomAsyncTaskList", err.getMessage());
		}
	}

	final void dismissDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception err) {
			Log.e("CustomAsyncTaskList", err.getMessage());
		}
	}
}
