/*
 * Once the refresh request returns, whatever its body, starts the signing step by calling
 * requestSign on AccountRecharge.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class RechargeRefreshCallback implements ResponseCallback {
	final AccountRecharge activity;
	RechargeRefreshCallback(AccountRecharge activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(String result) {
		activity.requestSign();
	}
}
