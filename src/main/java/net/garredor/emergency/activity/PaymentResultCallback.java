/*
 * Ignores the reply text and acts on the activity's stored payStatus. Any value other than 9000
 * shows a failure toast, while 9000 sets payType to 2 and queries the order.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

//支付结果回调
class PaymentResultCallback implements ResponseCallback {
    final ExpertPayActivity activity;

    PaymentResultCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String payResult) {
        if (!activity.payStatus.equals("9000")) {
            ToastUtil.show(activity.context, "\u652f\u4ed8\u5931\u8d25:" + activity.payStatus, Toast.LENGTH_SHORT);
        } else {
            activity.payType = 2;
            activity.queryOrder();
        }
    }
}
