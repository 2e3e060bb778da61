/*
 * Reads the success field of the JSON response: "1" records the order through the activity, and
 * any other value shows a long failure toast.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentSuccessCallback implements ResponseCallback
{
    final PaymentConfirmActivity owner;

    PaymentSuccessCallback(PaymentConfirmActivity actvity) {
        this.owner = actvity;
    }

    @Override
    public void onPostExecute(String result)
    {
        try {
            JSONObject js = new JSONObject(result);
            if ("1".equals(js.getString("success"))) {
                // 服务器返回支付成功
                owner.recordOrder();
            } else {
                Toast.makeText(owner, "支付失败", Toast.LENGTH_LONG)
                     .show();
            }
        } catch (JSONException e) {
            // Unparseable JSON or a missing success key is only logged; no toast is shown and no
            // order is recorded.
            e.printStackTrace();
        }

    }
}
