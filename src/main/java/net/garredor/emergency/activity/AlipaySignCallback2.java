/*
 * Receives the server's signed-order response, builds the complete payment order string and starts
 * AlipayPayTask on a new thread. The signature is stored in activity.totalPriceText, which holds
 * the raw value first and then its URL-encoded form.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import java.net.URLEncoder;

import net.garredor.emergency.R;
import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class AlipaySignCallback2 implements ResponseCallback {
    final PaymentConfirmActivity activity;

    AlipaySignCallback2(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String response) {
        try {
            JSONObject ret = new JSONObject(response);
            JSONObject result = ret.getJSONObject("result");
            activity.totalPriceText = result.getString("signedcontent");
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(activity, activity.getString(R.string.response_failure), Toast.LENGTH_SHORT);
            return;
        }
        activity.totalPriceText = URLEncoder.encode(activity.totalPriceText);
        // The encoded signature is wrapped in quotes and appended to orderContent, followed by
        // sign_type="RSA".
        String info = activity.orderContent + "&sign=" + "\"" + activity.totalPriceText + "\"" + "&" + "sign_type=" + "\"" + "RSA" + "\"";
        DebugLog.log("info", info);
        new Thread(new AlipayPayTask(this, info)).start();
    }
}
