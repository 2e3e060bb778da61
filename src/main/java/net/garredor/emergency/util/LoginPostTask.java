/*
 * Form POST task for login-type requests that checks the server's status before calling back. It
 * shares the network check and url dialog flow of the other post tasks but sends through
 * NetworkUtil.postForm. handleResult parses the response with JsonParser. A success value of "0"
 * shows the server message and, for two specific messages, also resets the stored login fields and
 * starts ClearCacheRunnable on a new thread. Any other success value passes the raw response to
 * the callback.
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
import java.util.Map;

import net.garredor.emergency.R;
import net.garredor.emergency.bean.ResponseStatusBean;

import org.apache.http.ParseException;
import org.json.JSONException;

import net.garredor.emergency.widget.ToastUtil;

public class LoginPostTask extends AsyncTask<String, Integer, String> {
	private LoadingDialog progressDialog;
	/**
	 * Package-private because ClearCacheRunnable reads it to reach the content resolver.
	 */
	Context context;
	private ResponseCallback callback;
	private Map<String, String> params;
	private String url;

	public LoginPostTask(Context context, ResponseCallback callback,
                         Map<String, String> params, String url) {
		this.callback = callback;
		this.context = context;
		this.params = params;
		this.url = url;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!NetworkUtil.checkNetwork(context, true)) {
			cancel(true);
		} else {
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
			result = NetworkUtil.postForm(params[0], this.params);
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
		ResponseStatusBean status = new ResponseStatusBean();
		try {
			// An empty or null response shows the generic failure toast and stops without calling
			// back.
			if (TextUtils.isEmpty(result)) {
				ToastUtil.show(context,
						context.getString(R.string.request_failure),
						Toast.LENGTH_SHORT);
				return;
			}
			status = JsonParser.parseResponseStatus(result);
		} catch (JSONException e) {
			// The assignment did not complete, so status still refers to the blank bean created
			// above, and the toast shows whatever message that bean holds.
			e.printStackTrace();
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

		// Only "0" counts as failure here; every other value reaches the callback unchanged.
		if (status.getSuccess().equals("0")) {
			ToastUtil.show(context, status.getMessage(), Toast.LENGTH_SHORT);
			// Compares against two exact server message texts. On a match, the stored account,
			// password, push info and version are cleared, reLoad is set, and cached files and
			// push rows are deleted off the main thread.
			if ("该账号已经在另一台设备上登录使用，无法在当前设备再登录！".equals(status.getMessage()) || "密码错误！".equals(status.getMessage())) {
				PrefsUtil.putBoolean(context, "userInfo", "isLogin", false);
				PrefsUtil.putInt(context, "userInfo", "ver", 0);
				PrefsUtil.putString(context, "userInfo", "account", null);
				PrefsUtil.putString(context, "userInfo", "password", null);
				PrefsUtil.putString(context, "userInfo", "pushInfo", null);
				PrefsUtil.putBoolean(context, "userInfo", "reLoad", true);
				//删除应用数据
				new Thread(new ClearCacheRunnable(this)).start();
			}
		} else {
			callback.onPostExecute(result);
		}
	}

	@TargetApi(11)
	public void executeTask (String... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}
	final void showDialog(String msg) {
		try {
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
				progressDialog = null;
			}
		} catch (Exception err) {
			Log.e("CustomAsyncTaskList", err.getMessage());
		}
	}
}
