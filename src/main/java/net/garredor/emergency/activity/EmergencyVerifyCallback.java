/*
 * Opens the payment step through startPayment when the verification reply has success "1". Any
 * other value does nothing, and a parse error is only printed.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EmergencyVerifyCallback implements ResponseCallback {
	final EmergencyDoctorActivity activity;
	EmergencyVerifyCallback(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			String success = jo.getString("success");
			if("1".equals(success)){
				//进入支付选择页面
				activity.startPayment();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
