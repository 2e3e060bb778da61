/*
 * Continues after Alipay by checking activity.remark, which PayResultHandler3 extracts from the
 * Alipay result; the response string passed in here is not read.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class AlipayResultCallback implements ResponseCallback {
	final EmergencyDoctorActivity activity;
	AlipayResultCallback(EmergencyDoctorActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		// Any status other than "9000" is shown in a failure toast and the order is not updated.
		if (!activity.remark.equals("9000")) {
			ToastUtil.show(activity.context, "支付失败:" + activity.remark, Toast.LENGTH_SHORT);
			return;
		}

		//支付成功后，更新订单
		activity.paymentType = 2;
		activity.updateOrder();
	}
}
