/*
 * After the WeChat pay callback returns, shows a confirmation toast and updates the order with
 * paymentType 3; the response body is not read.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class EmergencyPaySuccessCallback implements ResponseCallback {
	final EmergencyDoctorActivity activity;
	EmergencyPaySuccessCallback(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		ToastUtil.show(activity.context, "回调成功", Toast.LENGTH_SHORT);
		//回调成功后，更新订单
		activity.paymentType = 3;
		activity.updateOrder();
	}
}
