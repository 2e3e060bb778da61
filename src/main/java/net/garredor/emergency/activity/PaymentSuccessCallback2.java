/*
 * Reacts to a successful payment by showing a success toast, then routes on the "isLogin" flag in
 * the "userInfo" preferences and on activity.isStudent; the response text is not read. A logged-in
 * user who is not a student goes to SendAccountActivity with NUMBER. A logged-in student is
 * upgraded: several userInfo values are rewritten and MainActivity is opened with CLEAR_TOP.
 * Anyone not logged in goes to OrderDetailActivity with ORDER_ID.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.widget.Toast;

import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class PaymentSuccessCallback2 implements ResponseCallback {
    final PaymentConfirmActivity activity;

    PaymentSuccessCallback2(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String response) {
        // isLogin defaults to false, so a missing preference leads to the order-detail branch.
        boolean isLogin = PrefsUtil.getBoolean(activity.activity, "userInfo", "isLogin", false);
        ToastUtil.show(activity.activity, "支付成功", Toast.LENGTH_SHORT);
        if (isLogin && !activity.isStudent) {
            ActivityNavigator.startActivity(activity.activity, SendAccountActivity.class, "NUMBER", activity.number,
                    true);
        }
        // 升级
        else if (isLogin && activity.isStudent) {
            ToastUtil.show(activity.activity, "升级成功", Toast.LENGTH_SHORT);
            // numall defaults to 0, so num becomes 0 when numall was never stored.
            int numall = PrefsUtil.getInt(activity.activity, "userInfo", "numall", 0);
            // 同步号码数和版本
            PrefsUtil.putInt(activity.activity, "userInfo", "num", numall);
            PrefsUtil.putInt(activity.activity, "userInfo", "ver", 2);
            PrefsUtil.putInt(activity.activity, "userInfo", "vip", 1);
            PrefsUtil.putInt(activity.activity, "userInfo", "isShowSurvey", 0);
            // reLoad is set to true alongside ver 2 and vip 1, so later screens can see the
            // upgrade has happened.
            PrefsUtil.putBoolean(activity.activity, "userInfo", "reLoad", true);
            Intent intent = new Intent(activity.activity, MainActivity.class);
            // CLEAR_TOP closes any activities above an existing MainActivity in the task, and this
            // screen is also finished just after.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.activity.finish();
        } else {
            ActivityNavigator.startActivity(activity.activity, OrderDetailActivity.class, "ORDER_ID", activity.orderId,
                    true);
        }
    }
}
