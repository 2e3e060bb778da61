/*
 * Receives the server-signed Alipay order, appends the signature to the activity's signContent and
 * launches payment on a new thread through AlipayPayRunnable2, which reports back through the
 * activity's handler.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import java.net.URLEncoder;

import net.garredor.emergency.R;
import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AlipaySignCallback3 implements ResponseCallback {
	final EmergencyDoctorActivity activity;
	AlipaySignCallback3(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(result);
			// The signature is read from result.signedcontent; a missing object or key lands in
			// the catch, shows the failure toast and starts no payment.
			jo = jo.getJSONObject("result");

			activity.transactionId = jo.getString("signedcontent");
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show(activity.context, activity.getString(R.string.response_failure), Toast.LENGTH_SHORT);
			
			return;
		}
		
		// The signature is URL-encoded before being quoted into payInfo, giving
		// signContent&sign="..."&sign_type="RSA".
		activity.transactionId = URLEncoder.encode(activity.transactionId);
		final String payInfo = activity.signContent + "&sign=" + "\"" + activity.transactionId
				+ "\"" + "&" + "sign_type=" + "\"" + "RSA" + "\"";
		DebugLog.logInfoWithPrefix("info", payInfo);

		Runnable payRunnable = new AlipayPayRunnable2(this, payInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
