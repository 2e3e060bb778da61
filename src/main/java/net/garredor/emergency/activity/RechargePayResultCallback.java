/*
 * Runs after the payment step and checks activity.orderIdSecond. If it is the string "9000", it
 * records the order with the pay-order API and, while isSigning is set, also posts the upgrade
 * request. Any other value is shown in a payment-failure toast.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;
import net.garredor.emergency.config.ApiConstants;
import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class RechargePayResultCallback implements ResponseCallback {
	final AccountRecharge activity;
	RechargePayResultCallback(AccountRecharge activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(String result) {
		// The response string is not read; the decision rests only on orderIdSecond, which must be
		// non-null when this runs.
		if (activity.orderIdSecond.equals("9000")) {
			LoginPostTask task = new LoginPostTask(activity, activity.orderCallback, activity.buildOrderParams(),
				"记录订单");
			task.executeTask(ApiConstants.PAY_ORDER_URL);
			if (activity.isSigning) {
				LoginPostTask upgradeTask = new LoginPostTask(activity, activity.orderCallback, activity.buildBaseParams(),
						"升级家庭版");
				String url = "http://api.example/api2/upgradecardno?";
				upgradeTask.executeTask(url);
			}
		} else {
			ToastUtil.show(activity, "支付失败:" + activity.orderIdSecond, Toast.LENGTH_SHORT);
		}
	}
}
