/*
 * Receives a payment result string for AccountRecharge and extracts its resultStatus code. When
 * the message's what is 1 and the code is 9000, the signed result is sent for server verification
 * through LoginPostTask with the recharge's payCallback. Otherwise a failure toast with the code
 * is shown.
 */
package net.garredor.emergency.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.widget.ToastUtil;

class PayResultHandler2 extends Handler {
  private String payResult;
  final AccountRecharge recharge;

  PayResultHandler2(AccountRecharge recharge) {
    this.recharge = recharge;
  }

  @Override
  public void handleMessage(Message msg) {
    try {
      this.payResult = (String) msg.obj;
      DebugLog.log("signToCheck", this.payResult);
      // Cut out the status code between "resultStatus={" and "};memo=".
      this.recharge.orderIdSecond = "resultStatus={";
      // orderIdSecond briefly holds the prefix so that its length gives the offset. For
      // "resultStatus={9000};memo=..." the start is 0 + 14 = 14 and the end is 18, which gives
      // "9000".
      int orderIdIndex =
          (this.payResult.indexOf("resultStatus=")
          + this.recharge.orderIdSecond.length());
      int memoIndex = this.payResult.indexOf("};memo=");
      this.recharge.orderIdSecond =
          this.payResult.substring(orderIdIndex, memoIndex);
      if (msg.what == 1 && this.recharge.orderIdSecond.equals("9000")) {
        this.recharge.dismissProgress();
        Map<String, String> params =
            this.recharge.buildSignedParams(this.payResult);
        LoginPostTask verifyTask =
            new LoginPostTask(
                this.recharge, this.recharge.payCallback, params, "验证中");
        String url =
            "http://api.service.example/api2/checksign?";
        verifyTask.executeTask(url);
      } else {
        this.recharge.dismissProgress();
        ToastUtil.show(this.recharge, "支付失败:"
            + this.recharge.orderIdSecond, 0);
      }
      super.handleMessage(msg);
    } catch (Exception e) {
      this.recharge.dismissProgress();
      e.printStackTrace();
    }
  }
}
