/*
 * On any reply, shows a fixed toast, sets payType to 3 and queries the order, without reading the
 * reply.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class RechargeCallback implements ResponseCallback {
    final ExpertPayActivity activity;

    RechargeCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        ToastUtil.show(activity.context, "\u56de\u8c03\u6210\u529f", Toast.LENGTH_SHORT);
        activity.payType = 3;
        activity.queryOrder();
    }

}
