/*
 * Submits a rechargeable-card payment when the pay button is clicked. It copies the card number
 * and password into the activity's pending fields and rejects the click if either is empty.
 * Otherwise it posts them with the account id to the recharge endpoint, and the reply goes to the
 * activity's paymentCallback.
 */
package net.garredor.emergency.activity;

import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.widget.ToastUtil;

class RechargeClickListener implements View.OnClickListener{
    final RechargeableCardPayActivity activity;
    RechargeClickListener(RechargeableCardPayActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.pendingCardNumber=activity.cardNumberInput.getText().toString();
        activity.pendingPassword=activity.passwordInput.getText().toString();
        // Only exactly empty strings are rejected; input made only of whitespace passes through to
        // the server.
        if ("".equals(activity.pendingCardNumber) || "".equals(activity.pendingPassword)){
            ToastUtil.show(activity.context,"请把卡号或密码输入完整",Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> bankParams = new HashMap<>();
        bankParams.put("payType", "C005_0001");
        bankParams.put("cardNumber", activity.pendingCardNumber);
        bankParams.put("cardPass", activity.pendingPassword);
        bankParams.put("accountId", activity.accountId + "");
        LoginPostTask payBankTask = new LoginPostTask(activity.context, activity.paymentCallback, bankParams, "正在支付...");
        payBankTask.executeTask("http://pay.example/animationApp/center!AccountRecharge");
    }
}
