/*
 * Handles an order-submission reply. On success it saves the entered phone, stores the returned
 * orderNumber as wxOrderNumber and continues to dialDoctorAfterPay; otherwise it toasts the
 * server's message.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class EmergencyOrderSubmitCallback implements ResponseCallback {
	final EmergencyDoctorActivity activity;
	EmergencyOrderSubmitCallback(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		// Null or empty responses are ignored.
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jo = new JSONObject(result);
				String success = jo.getString("success");
				// message is read before success is checked, so a reply without it throws and is
				// only printed, even when success is "1".
				String message = jo.getString("message");
				if ("1".equals(success)) {
					// 添加订单成功
					PrefsUtil.putString(activity, "userInfo", "buyInputTel", activity.phoneNumber);//保存下buyInputTel

					JSONObject ojo = jo.getJSONObject("result");
					activity.wxOrderNumber = ojo.getString("orderNumber");
					activity.dialDoctorAfterPay();
				} else {
					ToastUtil.show(activity.context, message, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
