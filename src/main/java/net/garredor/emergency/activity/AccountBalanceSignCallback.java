/*
 * Handles the server reply to a signing request on the account-balance screen. It reads
 * result.signedcontent from the JSON and URL-encodes it. It then appends it, with an RSA
 * sign_type, to the activity's orderContent and runs PayRunnable on a new thread with that string.
 * If the JSON does not parse, it shows the failure toast and returns before any thread starts.
 */
package net.garredor.emergency.activity;

import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

import net.garredor.emergency.R;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AccountBalanceSignCallback implements ResponseCallback {
    final AccountBalanceActivity activity;

    AccountBalanceSignCallback(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject = jsonObject.getJSONObject("result");
            activity.signedContent = jsonObject.getString("signedcontent");

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(activity.context, activity.getString(R.string.response_failure), Toast.LENGTH_SHORT);
            return;
        }

        // Encoded before it is quoted into the order string, so characters in the signature cannot
        // break the &- and =-separated fields.
        activity.signedContent = URLEncoder.encode(activity.signedContent);


        String finalOrder = activity.orderContent + "&" + "sign=" + "\"" + activity.signedContent + "\"" + "&"
                + "sign_type=" + "\"" + "RSA" + "\"";
        Log.e("info", finalOrder);
        Runnable payRunnable = new PayRunnable(this, finalOrder);

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
