/*
 * Saves a new avatar address from a server reply: the string at result.img is stored as headPic in
 * the userInfo preferences.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONObject;

class HeadPicCallback implements ResponseCallback {
  final AccountInfoActivity activity;

  HeadPicCallback(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String newHeadPic) {
    // Bad JSON or a missing key is only printed, and the old headPic stays in place.
    try {
      JSONObject jsonObject = new JSONObject(newHeadPic);
      JSONObject result = jsonObject.getJSONObject("result");
      String headPicStr = result.getString("img");
      PrefsUtil.putString(this.activity, "userInfo", "headPic", headPicStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
