/*
 * Runs the Alipay PayTask on its own thread, because pay blocks until the user finishes, and hands
 * the raw result string to the activity's handler in a message with what set to 1.
 */
package net.garredor.emergency.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable2 implements Runnable {
	final AlipaySignCallback3 parent;
	private final String payInfo;
	AlipayPayRunnable2(AlipaySignCallback3 parent, String payInfo) {
		this.parent = parent;
		this.payInfo = payInfo;
	}
	
	@Override
	public void run() {
		PayTask alipay = new PayTask(parent.activity);
		String result = alipay.pay(payInfo);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		parent.activity.handler.sendMessage(msg);
	}
}
