/*
 * Turns the server's prepaid-order reply into a WeChat PayReq and sends it through the activity's
 * wxApi; six fields are read from the result object and copied onto the request.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WechatPayCallback3 implements ResponseCallback{
    final AccountBalanceActivity activity;
    WechatPayCallback3(AccountBalanceActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPostExecute(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject objectResult=jsonObject.getJSONObject("result");
            PayReq req = new PayReq();
            Log.e("SSSSSS",result);
            // Every field is read before sendReq, so any missing key throws JSONException, which
            // is only logged, and no request is sent.
            String noncestr=objectResult.getString("noncestr");
            String timestamp=objectResult.getString("timestamp");
            String partnerid=objectResult.getString("partnerid");
            String prepayid=objectResult.getString("prepayid");
            // The JSON key package is read into packageValue because package is a Java keyword and
            // cannot be used as a field name.
            String packageValue=objectResult.getString("package");
            String sign=objectResult.getString("sign");
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = noncestr;
            req.timeStamp = timestamp;
            req.packageValue = packageValue;
            req.sign = sign;
            activity.wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
