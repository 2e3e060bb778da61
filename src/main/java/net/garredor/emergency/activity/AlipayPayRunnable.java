/*
 * Runs the Alipay SDK pay call on its own thread with the signed order string, then passes the raw
 * result string to the pay activity's handler as a Message whose what is 1.
 */
package net.garredor.emergency.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    /**
     * The sign callback, whose activity field supplies both the context for PayTask and the
     * handler.
     */
    final AlipaySignCallback activity;
    private final String finalOrder;

    AlipayPayRunnable(AlipaySignCallback activity, String finalOrder) {
        this.activity = activity;
        this.finalOrder = finalOrder;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity.activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(finalOrder);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.activity.handler.sendMessage(msg);
    }
}
