/*
 * Turns an entered pay password into the request map for EmergencyDoctorActivity.submitPayment.
 * The map carries the fee, the phone number and fixed change, consume and order type codes.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.util.passworddialog.PasswordDialog.PasswordCallback;

class EmergencyPasswordListener implements PasswordCallback {
	final EmergencyDoctorActivity activity;
	EmergencyPasswordListener(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPasswordEntered(String password) {
		// Only a fixed text is logged, never the password itself.
		Log.e("密码", "密码----");
		// An empty password is dropped without sending a request.
		if (!"".equals(password)) {
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("fee", new StringBuilder().append(activity.fee).toString());
			requestParams.put("changeType", "C005_0001");
			requestParams.put("consumeType", "C006_0003");
			requestParams.put("orderType", "C003_0002");
			requestParams.put("payPassword", password);
			requestParams.put("tel", activity.phoneNumber);
			activity.submitPayment(requestParams);
		}
	}
}
