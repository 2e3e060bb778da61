/*
 * Takes the payment result string posted to this handler, extracts the status code between
 * "resultStatus={" and "};memo=", and chooses a path from it. When what is 1 and the status is
 * "9000", it dismisses the dialog and starts a check-sign POST whose reply goes to
 * activity.payCallback. Any other status dismisses the dialog and shows a failure toast. The
 * activity's resultStatus field is used first to hold the prefix, so its length can be measured,
 * and then to hold the extracted code.
 */
package net.garredor.emergency.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.widget.ToastUtil;

class AccountPayResultHandler extends Handler {
    private String resultText;
    final AccountBalanceActivity activity;

    AccountPayResultHandler(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            resultText = (String) msg.obj;
            // 取出 resultStatus={...} 中的状态码
            activity.resultStatus = "resultStatus={";
            // start lands just past the brace, since the 14-character prefix length is added to
            // the index of "resultStatus=". Example: "resultStatus={9000};memo={}" gives start 14
            // and end 18, so the status is "9000".
            int start = resultText.indexOf("resultStatus=")
                    + activity.resultStatus.length();
            // If "};memo=" is absent, end is -1 and substring throws, which sends control to the
            // catch below.
            int end = resultText.indexOf("};memo=");
            activity.resultStatus = resultText.substring(start, end);

            if (msg.what == 1 && activity.resultStatus.equals("9000")) {
                Log.e("tradeStatus", activity.resultStatus + "||||||"
                        + msg.what);
                activity.dismissProgressDialog();
                // The raw result string goes through createSignParams, so the server receives
                // exactly what the payment call returned.
                LoginPostTask verifyPostTask = new LoginPostTask(activity.context, activity.payCallback,
                        activity.createSignParams(resultText), "验证中");
                verifyPostTask.executeTask("https://pay.example/api2/checksign?");
            } else {
                activity.dismissProgressDialog();
                ToastUtil.show(activity.context, "支付失败:" + activity.resultStatus, Toast.LENGTH_SHORT);
            }

            super.handleMessage(msg);
        } catch (Exception e) {
            // An exception only dismisses the progress dialog and prints the trace; no toast is
            // shown.
            activity.dismissProgressDialog();
            e.printStackTrace();
        }
    }
}
