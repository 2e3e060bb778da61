/*
 * Builds a WeChat PayReq from the server's prepay reply and sends it through activity.wxApi. Six
 * values are copied from "result": noncestr, timestamp, partnerid, prepayid, package and sign. The
 * app id is a fixed string. A missing key throws JSONException, which is only printed, and no
 * request is sent.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatPayCallback implements ResponseCallback {
    final PaymentConfirmActivity activity;

    WeChatPayCallback(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject result = jsonObject.getJSONObject("result");
            PayReq req = new PayReq();
            Log.e("SSSSSS", response);
            String noncestr = result.getString("noncestr");
            String timestamp = result.getString("timestamp");
            String partnerid = result.getString("partnerid");
            String prepayid = result.getString("prepayid");
            // The JSON key is "package", a Java keyword, so the value is held in pack and later
            // set as packageValue.
            String pack = result.getString("package");
            String sign = result.getString("sign");
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = pack;
            req.sign = sign;
            // sendReq is reached only after every field has been read, so a request is never sent
            // with some fields missing.
            activity.wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
