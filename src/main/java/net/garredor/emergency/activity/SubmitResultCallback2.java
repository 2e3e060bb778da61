/*
 * Handles the address-submit reply. On a success value of 1 it stores idNo as infoId, shows a
 * toast, locks the address fields, hides the confirm button and shows the alter button.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitResultCallback2 implements ResponseCallback {
  final AccountInfo_setting_password activity;

  SubmitResultCallback2(AccountInfo_setting_password activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String submitResult) {
    try {
      JSONObject jsonObject = new JSONObject(submitResult);
      String success = jsonObject.getString("success");
      if ("1".equals(success)) {
        // idNo is read from the top level, not from a result object; if the key is missing, getInt
        // throws and the steps below are skipped.
        this.activity.infoId = jsonObject.getInt("idNo");
        ToastUtil.show(this.activity.activityContext, "提交成功！", 0);
        this.activity.setAddressEditable(false);
        this.activity.confirmButton.setVisibility(8);
        this.activity.alterAddressButton.setVisibility(0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
