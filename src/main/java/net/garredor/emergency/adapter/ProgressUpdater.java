/*
 * Refreshes one chat row from the message's own progress and status on each timer tick.
 */
package net.garredor.emergency.adapter;

import android.widget.Toast;

import com.easemob.chat.EMMessage;

import java.util.Timer;

import net.garredor.emergency.R;

class ProgressUpdater
        implements Runnable {
    final ProgressTimerTask task;
    private final ChatActivity2.ChatViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressUpdater(ProgressTimerTask task, ChatActivity2.ChatViewHolder holder, EMMessage message, Timer timer) {
        this.task = task;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE; both views are shown on every tick, then
        // hidden again once a final status is reached.
        holder.progressBar.setVisibility(0);
        holder.percentText.setVisibility(0);
        holder.percentText.setText(message.progress + "%");
        if (message.status == EMMessage.Status.SUCCESS) {
            holder.progressBar.setVisibility(4);
            holder.percentText.setVisibility(4);
            // Cancelling on SUCCESS or FAIL stops the ticks; any other status leaves the timer
            // running, so the next tick updates the percentage.
            timer.cancel();
        } else if (message.status == EMMessage.Status.FAIL) {
            holder.progressBar.setVisibility(4);
            holder.percentText.setVisibility(4);
            // On failure the status view appears and a toast joins the send-fail and
            // connection-failure strings.
            holder.statusView.setVisibility(0);
            Toast.makeText(task.adapter.activity, task.adapter.activity.getString(R.string.send_fail) + task.adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
            timer.cancel();
        }
    }
}
