/*
 * Takes the payment result string posted to this handler and pulls out the status between
 * "resultStatus={" and "};memo=". When what is 1 and the status is "9000", it starts a check-sign
 * POST built by buildSignedParams, with activity.recordCallback receiving the reply. Any other
 * status shows a failure toast. activity.paymentNote holds the prefix first, so its length can be
 * measured, and then holds the extracted status, which later callbacks read.
 */
package net.garredor.emergency.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.widget.ToastUtil;

class PaymentResultHandler2 extends Handler {
    private String resultText;
    final PaymentConfirmActivity activity;

    PaymentResultHandler2(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            resultText = (String) msg.obj;
            DebugLog.log("signToCheck", resultText);
            // 取出 resultStatus={...} 中的状态码
            activity.paymentNote = "resultStatus={";
            // The prefix is 14 characters long, so start falls just past the brace. Example:
            // "resultStatus={6001};memo=" gives start 14 and end 18, so the status is "6001".
            int start = resultText.indexOf("resultStatus=")
                    + activity.paymentNote.length();
            // If "};memo=" is missing, end is -1 and substring throws; the catch then dismisses
            // the progress dialog without a toast.
            int end = resultText.indexOf("};memo=");
            activity.paymentNote = resultText.substring(start, end);
            if (msg.what == 1 && activity.paymentNote.equals("9000")) {
                activity.dismissProgress();
                LoginPostTask verifyPostTask = new LoginPostTask(activity.activity, activity.recordCallback,
                        activity.buildSignedParams(resultText), "验证中");
                verifyPostTask.executeTask("https://pay.example/api2/checksign?");
            } else {
                activity.dismissProgress();
                ToastUtil.show(activity.activity, "支付失败:" + activity.paymentNote, Toast.LENGTH_SHORT);
            }

            super.handleMessage(msg);
        } catch (Exception e) {
            // Every path dismisses the progress dialog, including a failed parse.
            activity.dismissProgress();
            e.printStackTrace();
        }
    }
}
