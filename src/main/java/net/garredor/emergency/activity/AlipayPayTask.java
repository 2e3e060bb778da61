/*
 * Calls PayTask.pay with the prepared order string on the thread AlipaySignCallback2 starts, then
 * posts the returned string to the activity's handler as a what-1 Message for parsing.
 */
package net.garredor.emergency.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayTask implements Runnable {
    final AlipaySignCallback2 callback;

    private final String payInfo;

    AlipayPayTask(AlipaySignCallback2 callback, String info) {
        this.callback = callback;
        payInfo = info;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(callback.activity);

        String result = payTask.pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        callback.activity.handler.sendMessage(msg);
    }
}
