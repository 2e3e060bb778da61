/*
 * Takes the account-id response, stores its idNo in the activity's subId, then starts Alipay or
 * WeChat payment according to which icon is selected. A parse failure is logged and stops before
 * any payment starts.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONObject;

class AccountIdCallback implements ResponseCallback {
	final AccountBalanceActivity activity;
	AccountIdCallback(AccountBalanceActivity activity) {this.activity = activity;}

	@Override
	public void onPostExecute(String result) {
		//更新账号id，开始支付
		try {
			Log.e("AccountBalanceActivity5", result);
			JSONObject jo = new JSONObject(result);
			activity.subId = jo.getString("idNo");
		} catch (Exception e) {
			Log.e("AccountBalanceActivity5", "idNo parse failed", e);
			return;
		}
		
		// If neither icon is selected, nothing further happens.
		if(activity.alipayIcon.isSelected()){
			activity.startAlipayPay();
		}else if(activity.weixinIcon.isSelected()){
			activity.startWeChatPay();
		}
	}
}
