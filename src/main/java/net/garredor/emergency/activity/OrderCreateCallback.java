/*
 * Handles the order-creation reply on the expert pay screen. When success is "1", it saves the
 * phone number to prefs and stores orderId and orderNumber. It then builds a new nonce, a
 * timestamp and the sign content from those values and the fee, and starts Alipay for payType 2 or
 * WeChat for payType 3. Any other reply, any other payType or any exception ends with no further
 * action.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.pay.OrderUtils;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONObject;

//订单生成成功回调
class OrderCreateCallback implements ResponseCallback {
    final ExpertPayActivity activity;

    OrderCreateCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if ("1".equals(obj.getString("success"))) {
                PrefsUtil.putString(activity, "userInfo", "buyInputTel", activity.phoneNumber);
                obj = obj.getJSONObject("result");
                activity.orderId = obj.getString("orderId");
                activity.orderNumber = obj.getString("orderNumber");
                activity.payContent = OrderUtils.generateNonce();
                activity.signTime = OrderUtils.currentTimestamp();
                // AlipaySignCallback reads signContent as the base of its final order string, so
                // this is set before either pay method runs.
                activity.signContent = OrderUtils.buildSignContent(activity.payContent, activity.fee + "",
                        activity.signTime,
                        activity.orderNumber);
                switch (activity.payType) {
                    case 2:
                        activity.payByAlipay();
                        break;
                    case 3:
                        activity.payByWeixin();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
    }
}
