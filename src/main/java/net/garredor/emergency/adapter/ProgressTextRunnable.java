/*
 * Writes a send percentage into a chat row's percent text, e.g. 42 shown as "42%";
 * SendProgressCallback posts it to the UI thread for image messages.
 */
package net.garredor.emergency.adapter;

class ProgressTextRunnable implements Runnable {
    private final ChatActivity2.ChatViewHolder holder;
    private final int progress;
    final SendProgressCallback callback;

    ProgressTextRunnable(SendProgressCallback callback, ChatActivity2.ChatViewHolder holder, int progress) {
        this.callback = callback;
        this.holder = holder;
        this.progress = progress;
    }

    @Override
    public void run() {
        holder.percentText.setText(progress + "%");
    }
}
