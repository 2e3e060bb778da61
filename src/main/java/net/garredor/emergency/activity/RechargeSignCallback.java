/*
 * Turns the server's signing response into a payment call. It reads result.signedcontent,
 * URL-encodes it, appends it and sign_type RSA to the activity's signContent, and hands the string
 * to PayHelper with the activity's handler. A response without that field shows a failure toast
 * and stops.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import java.net.URLEncoder;

import net.garredor.emergency.R;
import net.garredor.emergency.pay.PayHelper;
import net.garredor.emergency.helper.DialogUtil;
import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeSignCallback implements ResponseCallback {
	final AccountRecharge activity;
	RechargeSignCallback(AccountRecharge activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(String result) {
		try {
			JSONObject resJson = new JSONObject(result);
			JSONObject detailObject = resJson.getJSONObject("result");
			activity.platformOrderNumber = detailObject.getString("signedcontent");
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(activity, activity.getString(R.string.response_failure),
					Toast.LENGTH_SHORT);
			return;
		}
		// Encoded so that characters such as =, + or / in the signature do not break the key=value
		// string.
		activity.platformOrderNumber = URLEncoder.encode(activity.platformOrderNumber);
		String signFromAPI = "\"";
		// Yields signContent&sign="<encoded>"&sign_type="RSA", with each value wrapped in double
		// quotes.
		String payInfo = activity.signContent
				+ "&sign="+signFromAPI
				+ activity.platformOrderNumber
				+ signFromAPI + "&" + "sign_type=" +signFromAPI+"RSA"+signFromAPI;
		
		DebugLog.logInfoWithPrefix("info", payInfo);

		final PayHelper payHelper = new PayHelper();
		// Only when pay returns true is the current progress dialog dismissed and replaced by a
		// new paying dialog.
		if (payHelper.pay(payInfo, activity.handler, 1, activity)) {
			activity.dismissProgress();
			activity.progressDialog = DialogUtil.showProgressDialog(activity, null, "正在支付", false, true);
		}
	}
}
