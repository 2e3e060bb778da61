/*
 * Handles the create-order reply for the emergency doctor purchase. On success it saves the phone
 * number, copies the order ids into the activity, builds signContent (which AlipaySignCallback3
 * later signs) and starts the payment chosen by paymentType.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.pay.OrderUtils;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONObject;

class EmergencyOrderCallback implements ResponseCallback {
	final EmergencyDoctorActivity activity;
	EmergencyOrderCallback(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		// Any exception in this block, including a parse error, is swallowed with no message.
		try {
			JSONObject jo = new JSONObject(result);
			String success = jo.getString("success");
			if ("1".equals(success)) {
				//生成订单成功
				//保存下buyInputTel
				PrefsUtil.putString(activity, "userInfo", "buyInputTel", activity.phoneNumber);
				
				JSONObject subJO = jo.getJSONObject("result");
				activity.orderId = subJO.getString("orderId");
				activity.wxOrderNumber = subJO.getString("orderNumber");
				
				// orderNumber takes the stored account, while the server's orderNumber goes into
				// wxOrderNumber; both feed buildOrderInfo along with fee as a string and the
				// notify URL.
				activity.orderNumber = PrefsUtil.getAccount();
				activity.notifyUrl = OrderUtils.getNotifyUrl();
				activity.signContent = OrderUtils.buildOrderInfo(activity.orderNumber, new StringBuilder().append(activity.fee).toString(), activity.notifyUrl, activity.wxOrderNumber);
				//订单生成成功后，开始支付
				switch (activity.paymentType) {
				case 2://支付宝支付
					activity.requestSign();
					break;
				case 3://微信支付
					activity.startWechatPay();
					break;
				}
			} else if ("2".equals(success)) {
				//失败，提示重复
				ToastUtil.show(activity.context, "您的手机号已下过订单，可以再次拨打!", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {}
	}
}
