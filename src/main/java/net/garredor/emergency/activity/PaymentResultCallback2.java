/*
 * Handles the check-sign reply without reading its body. It decides from activity.paymentNote, the
 * status that PaymentResultHandler2 writes: "9000" calls recordOrder, and any other value shows a
 * failure toast that includes the status.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class PaymentResultCallback2 implements ResponseCallback {
    final PaymentConfirmActivity activity;

    PaymentResultCallback2(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String response) {
        if (!activity.paymentNote.equals("9000")) {
            ToastUtil.show(activity.activity, "支付失败:" + activity.paymentNote, Toast.LENGTH_SHORT);
        } else {
            activity.recordOrder();
        }
    }
}
