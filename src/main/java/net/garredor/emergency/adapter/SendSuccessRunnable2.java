/*
 * Runs on the UI thread after a send succeeds: for image messages it removes the progress bar and
 * percent text, then for every type it asks the adapter to refresh its rows.
 */
package net.garredor.emergency.adapter;

import com.easemob.chat.EMMessage;

class SendSuccessRunnable2 implements Runnable {
    private final EMMessage message;
    private final ChatActivity2.ChatViewHolder holder;
    final SendProgressCallback callback;

    SendSuccessRunnable2(SendProgressCallback callback, EMMessage message, ChatActivity2.ChatViewHolder holder) {
        this.callback = callback;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (message.getType() == EMMessage.Type.IMAGE) {
            // 8 is View.GONE.
            holder.progressBar.setVisibility(8);
            holder.percentText.setVisibility(8);
        }
        callback.adapter.notifyDataSetChanged();
    }
}
