/*
 * Moves the password screen past its verification step. When the reply's success is 1, the splash
 * layout is hidden (8, View.GONE) and the password layout is shown (0, View.VISIBLE); otherwise
 * the view stays as it was.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordVerifyCallback implements ResponseCallback {
  final AccountInfo_setting_password activity;

  PasswordVerifyCallback(AccountInfo_setting_password activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String verifyInfo) {
    try {
      JSONObject jsonObject = new JSONObject(verifyInfo);
      String success = jsonObject.getString("success");
      if ("1".equals(success)) {
        this.activity.splashLayout.setVisibility(8);
        this.activity.passwordLayout.setVisibility(0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
