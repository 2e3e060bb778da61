/*
 * Posts a form through NetworkUtil.postForm while a ProgressDialog supplied by the caller is on
 * screen; this task only ever dismisses it. The listener is called only when the body parses and
 * its success field is "1". In that case the dialog is left open for the listener to close. Every
 * other outcome dismisses the dialog: a failed connectivity check, an empty body, unparsable JSON,
 * or a success value other than "1". All of these except the connectivity check also show a toast.
 */
package net.garredor.emergency.util;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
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
import net.garredor.emergency.widget.ToastUtil;

import org.apache.http.ParseException;
import org.json.JSONException;

public class ProgressDialogPostTask extends AsyncTask{
	private ResponseCallback listener;
	private Context context;
	private Map<String, String> params;
	private ProgressDialog progressDialog;

	
	@Override
	protected Object doInBackground(Object... params) {
		return sendRequest((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}

	public ProgressDialogPostTask(final Context context,final ResponseCallback listener,final Map<String, String> params,ProgressDialog progressDialog){
		this.listener = listener;
		this.context = context;
		this.params = params;
		this.progressDialog = progressDialog;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// This check shows no toast of its own. cancel(true) stops onPostExecute from running, so
		// handleResult and the listener are never reached.
		if(!NetworkUtil.checkNetwork(context, true)){
			progressDialog.dismiss();
			cancel(true);
		}
	}

	protected String sendRequest(String... params) {
		String result = null;
		try {
			// IO and parse errors are caught below, so result stays null and handleResult treats
			// it as an empty body.
			result = NetworkUtil.postForm(params[0], this.params);
			Log.e("DialogCustomAsyncTas11111", result);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	protected void handleResult(String result){
		super.onPostExecute(result);
		Log.e("DialogCustomAsyncTas", String.valueOf(result));
		ResponseStatusBean response = new ResponseStatusBean();
		try {
			if (TextUtils.isEmpty(result)) {
				ToastUtil.show(context, context.getString(R.string.request_failure), Toast.LENGTH_SHORT);
				progressDialog.dismiss();
				return;
			}
			response = JsonParser.parseResponseStatus(result);
		} catch (JSONException e) {
			e.printStackTrace();
			if (response != null) {
				ToastUtil.show(context, response.getMessage(), Toast.LENGTH_SHORT);
			}
			progressDialog.dismiss();
			return;
		}
		if (result == null || response == null) {
			ToastUtil.show(context, context.getString(R.string.request_failure), Toast.LENGTH_SHORT);
			progressDialog.dismiss();
		}else{
			// A failure reported by the server shows the server's own message instead of the
			// generic request_failure text.
			if (!response.getSuccess().equals("1")) {
				ToastUtil.show(context, response.getMessage(), Toast.LENGTH_SHORT);
				progressDialog.dismiss();
			} else {
				listener.onPostExecute(result);
			}
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void start(String... params){
		if(Build.VERSION.SDK_INT >= 11){
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}else{
			execute(params);
		}
	}
}
