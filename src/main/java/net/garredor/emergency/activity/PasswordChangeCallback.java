/*
 * Handles the password-change reply. Only when success is 1 does it show a toast, save the
 * activity's newPassword through savePassword and close the screen; other values and bad JSON keep
 * the screen open with nothing shown.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordChangeCallback implements ResponseCallback {
  final AccountInfo_setting_password activity;

  PasswordChangeCallback(AccountInfo_setting_password activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String passwordChangeInfo) {
    try {
      JSONObject jsonRequest = new JSONObject(passwordChangeInfo);
      String pwdModifySuccessInfo = jsonRequest.getString("success");
      if ("1".equals(pwdModifySuccessInfo)) {
        ToastUtil.show(this.activity.activityContext, "密码修改成功", 0);
        this.activity.savePassword(this.activity.newPassword);
        this.activity.finish();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
