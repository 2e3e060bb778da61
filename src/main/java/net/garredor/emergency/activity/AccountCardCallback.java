/*
 * Handles the reply to a card request for AccountInfoActivity: the reply is turned into a map, and
 * its card number and password are decrypted into the activity's two edit fields. A toast is then
 * shown and the activity is marked as applied.
 */
package net.garredor.emergency.activity;

import java.util.Map;

import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.TripleDesUtil;
import net.garredor.emergency.widget.ToastUtil;

class AccountCardCallback implements ResponseCallback {
  final AccountInfoActivity activity;

  AccountCardCallback(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String cardInfo) {
    Map cardInfoMap = ListParser.parseMap(cardInfo);
    // Both keys must be present, because a missing one makes toString throw here, outside the try,
    // so no toast is shown and applied stays unchanged.
    String cardNo = cardInfoMap.get("cardno").toString();
    String pwd = cardInfoMap.get("password").toString();
    try {
      cardNo = TripleDesUtil.decrypt(cardNo);
      pwd = TripleDesUtil.decrypt(pwd);
      activity.accountEdit.setText(cardNo);
      activity.passwordEdit.setText(pwd);
    } catch (Exception e) {
      e.printStackTrace();
    }
    cardInfoMap.clear();
    ToastUtil.show(activity, "申请成功请登录", 1);
    activity.applied = true;
  }
}
