/*
 * Handles the reply to a phone-binding request. Only when "success" is "1" does it store the
 * number in the "userInfo" prefs under "tel", show a toast, stop the countdown and close the
 * dialog with RESULT_OK. Any other reply, or JSON that fails to parse, leaves the dialog open.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCallback implements ResponseCallback {
	final MAlertDialog activity;

	BindPhoneCallback(MAlertDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onPostExecute(String result) {
		try {
			if ("1".equals(new JSONObject(result).getString("success"))) {
				PrefsUtil.putString(activity, "userInfo", "tel", activity.phoneNumber);
				ToastUtil.show(activity, "绑定成功", Toast.LENGTH_SHORT);
				activity.countDownTimer.cancel();
				activity.setResult(MAlertDialog.RESULT_OK);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
