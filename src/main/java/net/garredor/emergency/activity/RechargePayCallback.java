/*
 * Handles the card recharge reply: it toasts the server message, copies the new total from
 * "result" into AccountBalanceActivity's static balance, and finishes the activity in every case,
 * even when parsing fails.
 */
package net.garredor.emergency.activity;

import android.util.Log;
import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RechargePayCallback implements ResponseCallback{
    final RechargeableCardPayActivity activity;
    RechargePayCallback(RechargeableCardPayActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPostExecute(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // If message is missing, neither the toast nor the balance update happens; if only
            // result is missing, the toast is still shown first.
            String message=jsonObject.getString("message");
            ToastUtil.show(activity.context,message,Toast.LENGTH_SHORT);
            AccountBalanceActivity.balance=jsonObject.getInt("result");
            Log.e("AccountBalanceActivity总额",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
