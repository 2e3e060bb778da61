/*
 * Hides the row's progress bar on the UI thread after a failed send. INVISIBLE keeps the bar's
 * space, so the row layout does not shift.
 */
package net.garredor.emergency.adapter;

import android.view.View;

class SendErrorRunnable implements Runnable {
    final SendCallback callback;
    private final ChatActivity2.ChatViewHolder holder;

    SendErrorRunnable(SendCallback sendcallback, ChatActivity2.ChatViewHolder holder) {
        callback = sendcallback;
        this.holder = holder;
    }

    @Override
    public void run() {
        // status为fail，进度条不可见
        holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
