/*
 * Runs the blocking PayTask.pay on a new thread and posts its result string as obj of a message
 * with code what to handler; returns true at once.
 */
package net.garredor.emergency.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 在子线程中调用支付宝支付，结果发给 handler
 */
public class PayHelper {

	public boolean pay(final String payInfo, final Handler handler, final int what, final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(what, new PayTask(activity).pay(payInfo));
				handler.sendMessage(msg);
			}
		}).start();
		return true;
	}
}
