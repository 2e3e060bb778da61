/*
 * Runs the pay call with the signed order string and posts its result string to the activity's
 * handler as message 1, so the handler's thread handles the outcome.
 */
package net.garredor.emergency.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final AccountBalanceSignCallback callback;
	private final String payInfo;

	PayRunnable(AccountBalanceSignCallback callback, String payInfo) {
		this.callback = callback;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		String result = new PayTask(callback.activity).pay(payInfo);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		callback.activity.handler.sendMessage(msg);
	}
}
