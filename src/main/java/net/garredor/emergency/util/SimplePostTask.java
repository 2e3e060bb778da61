/*
 * Form POST task that calls back only when the server reports success. It follows the same steps
 * as the other post tasks: a network check that cancels the task, a non-cancelable loading dialog
 * showing the url, a background POST with 10-second connect and read timeouts, and dismissal on
 * the main thread. handleResult then parses the status with JsonParser and shows a toast instead
 * of calling back when the response is empty, cannot be parsed, or has a success value other than
 * "1". Its common form fields add application=1 and leave out cardno and ver.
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
import org.json.JSONException;

import net.garredor.emergency.widget.ToastUtil;

/**
 * 封装的简单的网络请求任务，只要返回值为1就回调
 *
 */
public class SimplePostTask extends AsyncTask<String, Integer, String> {
	private LoadingDialog progressDialog;
	private Context context;
	private ResponseCallback callback;
	private Map<String, String> params;
	private String url;
	private static final int SOCKET_TIMEOUT_MS = 10000; // socket超时时间
	private static final int CONNECT_TIMEOUT_MS = 10000; // 连接超时时间

	/**
	 * Only stores its arguments; the callback is invoked only on a "1" success value.
	 */
	public SimplePostTask(Context context, ResponseCallback callback,
			Map<String, String> params, String url) {
		this.callback = callback;
		this.context = context;
		this.params = params;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// When no network is found the task is cancelled before the request starts, so neither the
		// POST nor the callback runs.
		if (!NetworkUtil.checkNetwork(context, true)) {
			cancel(true);
		} else {
			// A null or empty url skips the dialog and only clears any dialog left from an earlier
			// call.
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
			// params[0] is the url passed to executeTask, while the url field only feeds the
			// dialog text.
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

	protected void handleResult(String result) {
		super.onPostExecute(result);
		dismissDialog();
		// Starts as a blank bean so the catch block below still has an object to read a message
		// from.
		ResponseStatusBean status = new ResponseStatusBean();
		try {
			if (TextUtils.isEmpty(result)) {
				ToastUtil.show(context,
						context.getString(R.string.request_failure),
						Toast.LENGTH_SHORT);
				return;
			}
			status = JsonParser.parseResponseStatus(result);
		} catch (JSONException e) {
			e.printStackTrace();
			// When parsing throws, status is still the blank bean, so the toast uses that bean's
			// message.
			if (status != null) {
				ToastUtil.show(context, status.getMessage(), Toast.LENGTH_SHORT);
			}
			return;
		}

		if (result == null || status == null) {
			ToastUtil.show(context,
					context.getString(R.string.request_failure),
					Toast.LENGTH_SHORT);
			return;
		}

		// "1" is the only success value forwarded; "0", "2" or any other string shows the server
		// message and stops.
		if (!status.getSuccess().equals("1")) {
			ToastUtil.show(context, status.getMessage(), Toast.LENGTH_SHORT);
			return;
		}

		
		callback.onPostExecute(result);
		
	}

	@TargetApi(11)
	public void executeTask (String... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// API 11 and up use the shared thread pool so requests run in parallel; older devices
			// use plain execute.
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
		// Caller fields come first and the common fields are appended after them; both end up in
		// one UTF-8 form body.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			formparams.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		addCommonParams(formparams);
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
	 * Appends seven fields: platform "2", platformversion, model, application "1", version,
	 * authorization and deviceid. An empty stored authorization is sent as "0".
	 */
	private static void addCommonParams(List<NameValuePair> params) {
		String authorization = PrefsUtil.getString(
				AppApplication.appContext, "userInfo", "authorization", "");
		if (TextUtils.isEmpty(authorization))
			authorization = "0";
		int platformVersion = android.os.Build.VERSION.SDK_INT;
		String model = android.os.Build.MODEL;
		params.add(new BasicNameValuePair("platform", "2"));// 设备类型
		params.add(new BasicNameValuePair("platformversion", platformVersion
				+ ""));// 设备版本
		params.add(new BasicNameValuePair("model", model));// 型号
		params.add(new BasicNameValuePair("application", "1"));// 应用编号
		params.add(new BasicNameValuePair("version", DeviceInfoUtils
				.getAppVersionName()));// 版本号
		params.add(new BasicNameValuePair("authorization", authorization));
		params.add(new BasicNameValuePair("deviceid", DeviceInfoUtils
				.getDeviceId()));// 终端ID
	}

	final void showDialog(String msg) {
		try {
			// Built lazily and reused across calls until dismissDialog clears it.
			if (progressDialog == null) {
				progressDialog = LoadingDialog.create(context);
			}
			if (progressDialog != null) {
				progressDialog.setMessage(msg);
				progressDialog.show();
				progressDialog.setCancelable(false);
			}
			
		} catch (Exception err) {
			Log.e("CustomAsyncTaskList", err.getMessage());
		}
	}

	final void dismissDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Nulling the field makes the next showDialog build a fresh dialog instead of
				// reusing a dismissed one.
				progressDialog = null;
			}
		} catch (Exception err) {
			Log.e("CustomAsyncTaskList", err.getMessage());
		}
	}
}
