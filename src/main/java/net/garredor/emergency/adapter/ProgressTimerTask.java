/*
 * Timer task that, on each run, posts a ProgressUpdater for one message's row to the UI thread,
 * since the timer thread may not touch views. It passes the timer along so the updater can cancel
 * it once the send ends.
 */
package net.garredor.emergency.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final ChatActivity2 adapter;
    private final ChatActivity2.ChatViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressTimerTask(ChatActivity2 adapter, ChatActivity2.ChatViewHolder holder, EMMessage message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        adapter.activity.runOnUiThread(new ProgressUpdater(this, holder, message, timer));
    }
}
