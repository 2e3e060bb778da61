/*
 * Fills the address form of AccountInfo_setting_password from a server reply. A success value of 1
 * copies the id, contact, name and region fields into the activity and its views and shows the
 * filled layout. A value of 2 shows the empty layout, and any other value closes the screen.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONObject;

class PasswordInfoCallback implements ResponseCallback {
  final AccountInfo_setting_password activity;

  PasswordInfoCallback(AccountInfo_setting_password activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String pwdInfo) {
    String success;
    try {
      JSONObject jsonObject = new JSONObject(pwdInfo);
      success = jsonObject.getString("success");
      // 0 is View.VISIBLE and 8 is View.GONE. The outer layout becomes visible before the branch,
      // except when the reply fails to parse or has no success key.
      activity.addressViewLayout.setVisibility(0);
      if ("1".equals(success)) {
        JSONObject result = jsonObject.getJSONObject("result");
        activity.infoId = result.getInt("id");
        activity.contactTel = result.getString("contactTel");
        activity.userName = result.getString("userName");
        activity.province = result.getString("province");
        activity.city = result.getString("city");
        activity.area = result.getString("area");
        activity.address = result.getString("address");
        activity.isAddressEditing = true;
        activity.nameEdit.setText(activity.userName);
        activity.contactPhoneEdit.setText(activity.contactTel);
        activity.provinceText.setText(activity.province);
        activity.cityText.setText(activity.city);
        activity.areaText.setText(activity.area);
        activity.addressEdit.setText(activity.address);
        activity.emptyAddressLayout.setVisibility(8);
        activity.existAddressLayout.setVisibility(0);
      } else if ("2".equals(success)) {
        activity.isAddressEditing = true;
        activity.emptyAddressLayout.setVisibility(0);
        activity.existAddressLayout.setVisibility(8);
      } else {
        activity.finish();
      }
    } catch (Exception e) {
      activity.emptyAddressLayout.setVisibility(0);
      activity.existAddressLayout.setVisibility(8);
    }
  }
}
