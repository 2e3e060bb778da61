/*
 * Reports the race score submission result. On success it decrements the raceLastNo value stored
 * under the current account; afterwards it clears the activity's prefs.
 */
package net.garredor.emergency.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RaceScoreCallback implements ResponseCallback {
	final CheckWrong activity;
	RaceScoreCallback(CheckWrong activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		String success = null;
		try {
			JSONObject jo = new JSONObject(result);
			success = jo.getString("success");
		} catch (JSONException e) {
			// A parse failure leaves success null, so the failure toast is shown and the prefs are
			// still cleared.
			e.printStackTrace();
		}
		
		if (TextUtils.isEmpty(success) || !TextUtils.equals(success, "1")) {
			ToastUtil.show(activity, "成绩提交失败", Toast.LENGTH_SHORT);
		} else {
			ToastUtil.show(activity, "我们已经收到了您的成绩，谢谢！", Toast.LENGTH_SHORT);
			
			// With no stored value, the default 0 becomes -1.
			int lastNo = PrefsUtil.getInt(activity, PrefsUtil.getAccount(), "raceLastNo", 0);
			lastNo -= 1;
			PrefsUtil.putInt(activity, PrefsUtil.getAccount(), "raceLastNo", lastNo);
		}
		
		// Prefs are cleared on both outcomes.
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.clear();
		editor.commit();
	}
}
