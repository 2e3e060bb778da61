/*
 * Turns the server's prepay reply into a WeChat PayReq and sends it through the activity's wxApi.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class WechatPayCallback2 implements ResponseCallback {
	final EmergencyDoctorActivity activity;
	WechatPayCallback2(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		try {
			JSONObject jo = new JSONObject(result);
			jo = jo.getJSONObject("result");
			PayReq req = new PayReq();
			Log.e("SSSSSS", result);
			String noncestr = jo.getString("noncestr");
			String timestamp = jo.getString("timestamp");
			String partnerid = jo.getString("partnerid");
			String prepayid = jo.getString("prepayid");
			// The key "package" fills packageValue, since package is a reserved word in Java.
			String packageValue = jo.getString("package");
			String sign = jo.getString("sign");
			
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = partnerid;
			req.prepayId = prepayid;
			req.nonceStr = noncestr;
			req.timeStamp = timestamp;
			req.packageValue = packageValue;
			req.sign= sign;
			activity.wxApi.sendReq(req);
		} catch (JSONException e) {
			// A missing result object or field lands here, so no request is sent and the error is
			// only printed.
			e.printStackTrace();
		}
	}
}
