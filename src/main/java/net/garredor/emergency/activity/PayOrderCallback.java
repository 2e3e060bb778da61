/*
 * Handles a pay order reply on the expert pay screen. A success value of "0" shows the server's
 * message as a toast. A value of "1" saves the phone number to prefs, takes orderNumber from
 * result and calls onPaySuccess. Null or empty replies and other success values do nothing, and
 * JSON errors are only logged.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//支付订单回调
class PayOrderCallback implements ResponseCallback {
    final ExpertPayActivity activity;

    PayOrderCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null && !"".equals(result)) {
            try {
                JSONObject resultJsonObject = new JSONObject(result);
                String success = resultJsonObject.getString("success");
                if ("0".equals(success)) {
                    ToastUtil.show(activity.context, resultJsonObject.getString("message"), Toast.LENGTH_SHORT);
                } else if ("1".equals(success)) {
                    // The phone number is saved only on success, under key buyInputTel in
                    // userInfo.
                    PrefsUtil.putString(activity, "userInfo", "buyInputTel", activity.phoneNumber);
                    JSONObject resultJsonStr = resultJsonObject.getJSONObject("result");
                    activity.orderNumber = resultJsonStr.getString("orderNumber");
                    activity.onPaySuccess(activity.orderNumber);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
