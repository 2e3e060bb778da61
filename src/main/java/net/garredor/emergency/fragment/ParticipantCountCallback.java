/*
 * Handles the participant-count response. It closes the progress dialog, saves the count to
 * preferences when the server reports success, and then starts the intent it was given. Any
 * failure shows the same toast and still navigates, so the next screen always opens.
 */
package net.garredor.emergency.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

 class ParticipantCountCallback implements ResponseCallback {
	private final ProgressDialog dialog;
	private final Intent intent;
	final EmergencyTongFragment owner;

	ParticipantCountCallback(EmergencyTongFragment emergencyTongFragment, ProgressDialog dialog,Intent intent) {
		owner = emergencyTongFragment;
		this.dialog = dialog;
		this.intent = intent;
	}

	@Override
	public void onPostExecute(String response) {
		// The dialog is closed before parsing, so it goes away even when the response is malformed
		// and the catch below reports the error.
		dialog.dismiss();
		// 取得参与检测人数信息
		try {
			JSONObject submit = new JSONObject(response);
			// The flag is compared as text, so only the exact string "1" counts as success.
			String success = submit.getString("success");
			if ("1".equals(success)) {
				int testedcount = submit.getJSONObject("result").getInt("rowcount");
				// The count goes through PrefsUtil under group "userInfo" and key "testednums". A
				// missing "result" object or "rowcount" field throws here and is handled by the
				// catch.
				PrefsUtil.putInt(owner.mainActivity, "userInfo","testednums",testedcount );
			} else {
				ToastUtil.show(owner.mainActivity, "参与人数获取失败", Toast.LENGTH_SHORT);
			}
			owner.mainActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(owner.mainActivity, "参与人数获取失败", Toast.LENGTH_SHORT);
			owner.mainActivity.startActivity(intent);
		}
	}
	
}
