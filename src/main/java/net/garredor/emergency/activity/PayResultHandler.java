/*
 * Receives the raw pay result on the main thread and stores the status code cut from between
 * "resultStatus={" and "};memo=" in payStatus. When what is 1 and the status is 9000, it dismisses
 * progress and posts the result to the checksign endpoint through LoginPostTask with payCallback.
 * Otherwise it dismisses progress and shows the status in a failure toast. Any exception, such as
 * a missing marker, also dismisses progress.
 */
package net.garredor.emergency.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.widget.ToastUtil;

@SuppressLint("HandlerLeak")
class PayResultHandler extends Handler {
    final ExpertPayActivity activity;
    private String payResult;

    PayResultHandler(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            payResult = (String) msg.obj;
            DebugLog.log("signToCheck", payResult);
            // For a moment payStatus holds only this prefix, so that its length marks where the
            // code begins.
            activity.payStatus = "resultStatus={";
            // Example: for resultStatus={9000};memo={}, begin is 0 + 14 = 14, end is 18, and
            // substring(14, 18) gives 9000.
            int beginIndex = payResult.indexOf("resultStatus=") + activity.payStatus.length();
            int endIndex = payResult.indexOf("};memo=");
            activity.payStatus = payResult.substring(beginIndex, endIndex);

            if (msg.what == 1 && activity.payStatus.equals("9000")) {
                activity.dismissProgress();
                new LoginPostTask(activity.context, activity.payCallback, activity.buildSignedParams(payResult), "\u9a8c\u8bc1\u4e2d")
                        .executeTask("https://api.example/api2/checksign?");
            } else {
                activity.dismissProgress();
                ToastUtil.show(activity.context, "\u652f\u4ed8\u5931\u8d25:" + activity.payStatus, Toast.LENGTH_SHORT);
            }
            super.handleMessage(msg);
        } catch (Exception e) {
            activity.dismissProgress();
            e.printStackTrace();
        }

    }
}
