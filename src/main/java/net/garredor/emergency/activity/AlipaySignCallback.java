/*
 * Second step of the Alipay flow on the expert pay screen. It reads the signed content from
 * result.signedcontent into the activity's payMethod field and URL-encodes it. It then appends it,
 * with an RSA sign_type, to the activity's signContent and starts AlipayPayRunnable on a
 * background thread. A JSON error shows the failure toast and returns before any thread starts.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import java.net.URLEncoder;

import net.garredor.emergency.R;
import net.garredor.emergency.pay.PayHelper;
import net.garredor.emergency.util.DebugLog;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//签名回调
class AlipaySignCallback implements ResponseCallback {

    final ExpertPayActivity activity;

    AlipaySignCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            jsonObject = jsonObject.getJSONObject("result");
            activity.payMethod = jsonObject.getString("signedcontent");

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(activity.context, activity.getString(R.string.response_failure), Toast.LENGTH_SHORT);
            return;
        }

        activity.payMethod = URLEncoder.encode(activity.payMethod);


        // The result has the shape signContent&sign="<encoded>"&sign_type="RSA", and the double
        // quotes around each value are part of the string.
        String finalOrder = activity.signContent + "&" + "sign=" + "\"" + activity.payMethod + "\"" + "&"
                + "sign_type=" + "\"" + "RSA" + "\"";
        DebugLog.log("info", finalOrder);
        new PayHelper();
        Runnable payRunnable = new AlipayPayRunnable(this, finalOrder);

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
