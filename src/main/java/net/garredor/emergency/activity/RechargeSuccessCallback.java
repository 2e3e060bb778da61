/*
 * After a successful payment, shows a toast and routes by login and upgrade state. A logged-in
 * plain purchase opens SendAccountActivity with the number. A logged-in upgrade stores ver 3 and
 * opens MainActivity. Anyone not logged in goes to OrderDetailActivity with the order id.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class RechargeSuccessCallback implements ResponseCallback {
	final AccountRecharge activity;
	RechargeSuccessCallback(AccountRecharge activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(String result) {
		// isLogin defaults to false, so a missing pref takes the not-logged-in path.
		boolean isLogin = PrefsUtil.getBoolean(activity, "userInfo", "isLogin", false);
		ToastUtil.show(activity, "支付成功", Toast.LENGTH_SHORT);
		if(isLogin && !activity.isSigning){
			ActivityNavigator.startActivity(activity,
				SendAccountActivity.class, "NUMBER", activity.number, true);
		}else if (isLogin && activity.isSigning) {
			ToastUtil.show(activity, "升级成功", Toast.LENGTH_SHORT);
			PrefsUtil.putInt(activity, "userInfo", "ver", 3);
			ActivityNavigator.startActivity(activity,
					MainActivity.class, true);
		} else {
			ActivityNavigator.startActivity(activity,
					OrderDetailActivity.class, "ORDER_ID", activity.orderId, true);
		}
	}
}
