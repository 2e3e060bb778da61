/*
 * Handles the reply to a phone-binding request. When the JSON field success is "1", it stores the
 * phone as tel in the userInfo prefs, toasts, clears the code input, cancels the countdown timer
 * if one exists, and closes BoundPhoneActivity. Any other value changes nothing.
 */
package net.garredor.emergency.activity;

import android.util.Log;
import android.widget.Toast;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class CodeResultCallback implements ResponseCallback {
	final BoundPhoneActivity activity;
	CodeResultCallback(BoundPhoneActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(String result) {
		try {
			Log.e("BoundPhone", result);
			JSONObject json = new JSONObject(result);
			// getString throws JSONException if the field is absent, which is caught, so the
			// screen stays open.
			String status = json.getString("success");
			if (status != null && "1".equals(status)) {
				PrefsUtil.putString(activity,"userInfo","tel", activity.phone);
				ToastUtil.show(activity,"绑定成功",Toast.LENGTH_SHORT);
				activity.codeInput.setText("");
				if(activity.timer != null){
					activity.timer.cancel();
				}
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
