/*
 * Handles the password-set reply. A success value of 1 shows a toast, closes the screen and
 * records isSetPassword as true; anything else, or bad JSON, does nothing visible.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordSetCallback implements ResponseCallback {
  final AccountInfo_setting_password activity;

  PasswordSetCallback(AccountInfo_setting_password activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String passwordSetInfo) {
    try {
      JSONObject jsonRequest = new JSONObject(passwordSetInfo);
      String pwdSetSuccessInfo = jsonRequest.getString("success");
      if ("1".equals(pwdSetSuccessInfo)) {
        ToastUtil.show(this.activity.activityContext, "密码设置成功", 0);
        this.activity.finish();
        // finish only schedules the close, so this write still runs within the same call.
        PrefsUtil.putBoolean(this.activity.activityContext,
            "userInfo", "isSetPassword", true);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
