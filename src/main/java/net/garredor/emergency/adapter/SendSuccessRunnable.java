/*
 * Runs on the UI thread after a successful send. It hides the row's progress bar, keeping its
 * space, and calls the owner's notifyDataSetChanged so rows are rebound.
 */
package net.garredor.emergency.adapter;

import android.view.View;

class SendSuccessRunnable implements Runnable {
    final SendCallback callback;
    private final ChatActivity2.ChatViewHolder holder;

    SendSuccessRunnable(SendCallback sendcallback, ChatActivity2.ChatViewHolder holder) {
        callback = sendcallback;
        this.holder = holder;
    }

    @Override
    public void run() {
        // status为success，进度条不可见
        holder.progressBar.setVisibility(View.INVISIBLE);
        callback.owner.notifyDataSetChanged();
    }
}
