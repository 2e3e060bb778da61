/*
 * Handles the reply to an account balance request: it parses the JSON, toasts its "message",
 * stores the integer "result" in AccountBalanceActivity's static balance and shows it in
 * balanceText with the 元 suffix.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AccountBalanceResponseHandler implements ResponseCallback {
    final AccountBalanceActivity accountBalanceActivity;

    AccountBalanceResponseHandler(AccountBalanceActivity accountBalanceActivity) {
        this.accountBalanceActivity = accountBalanceActivity;
    }

    @Override
    public void onPostExecute(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String message = json.getString("message");
            ToastUtil.show(accountBalanceActivity.context, message, 0);
            // A missing or non-integer "result" throws here, after the toast, so balance and the
            // label keep their old values.
            AccountBalanceActivity.balance = json.getInt("result");
            accountBalanceActivity.balanceText.setText(AccountBalanceActivity.balance + "元");
            Log.e("AccountBalanceActivity总额", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sits outside the try, so the amount input is cleared after every reply, even one that
        // fails to parse.
        accountBalanceActivity.priceInput.setText("");
    }
}
