/*
 * Builds a WeChat PayReq from the server's prepay reply and sends it through the activity's wxApi.
 * It reads noncestr, timestamp, partnerid, prepayid, package and sign from result and copies them
 * into the request with a fixed app id. If any field is missing, the JSONException is logged and
 * no request is sent.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WechatPayCallback implements ResponseCallback {

    final ExpertPayActivity activity;

    WechatPayCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String s) {
        try {
            JSONObject wxJson = new JSONObject(s);
            JSONObject wxJsonResult = wxJson.getJSONObject("result");
            PayReq request = new PayReq();
            // These empty starting values never reach the request, since getString throws on a
            // missing key instead of returning empty.
            String noncestr = "";
            String timestamp = "";
            String partnerid = "";
            String prepayid = "";
            String packages = "";
            String sign = "";
            Log.e("SSSSSS", s);
            noncestr = wxJsonResult.getString("noncestr");
            timestamp = wxJsonResult.getString("timestamp");
            partnerid = wxJsonResult.getString("partnerid");
            prepayid = wxJsonResult.getString("prepayid");
            // The JSON key is package, which is a Java keyword, so the local variable is named
            // packages.
            packages = wxJsonResult.getString("package");
            sign = wxJsonResult.getString("sign");
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = partnerid;
            request.prepayId = prepayid;
            request.nonceStr = noncestr;
            request.timeStamp = timestamp;
            request.packageValue = packages;
            request.sign = sign;
            activity.wxApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
