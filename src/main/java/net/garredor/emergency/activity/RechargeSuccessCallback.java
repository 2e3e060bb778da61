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
		boolean isLogin = PrefsUtil.getBoolean(activity, "userInfo", "isLogin", false);
		ToastUtil.showToast(activity, "支付成功", Toast.LENGTH_SHORT);
		if(isLogin && !activity.isSigning){
			ActivityNavigator.navigate(activity,
				SendAccountActivity.class, "NUMBER", activity.number, true);
		}else if (isLogin && activity.isSigning) {
			ToastUtil.showToast(activity, "升级成功", Toast.LENGTH_SHORT);
			PrefsUtil.putInt(activity, "userInfo", "ver", 3);
			ActivityNavigator.navigate(activity,
					MainActivity.class, true);
		} else {
			ActivityNavigator.navigate(activity,
					OrderDetailActivity.class, "ORDER_ID", activity.orderId, true);
		}
	}
}
