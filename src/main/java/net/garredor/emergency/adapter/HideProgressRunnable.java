/*
 * Hides the progress bar and percent text of a chat row once an image send succeeds;
 * ImageSendCallback posts it to the UI thread.
 */
package net.garredor.emergency.adapter;

class HideProgressRunnable
        implements Runnable {
    final ImageSendCallback callback;
    private final ChatActivity2.ChatViewHolder holder;

    HideProgressRunnable(ImageSendCallback callback, ChatActivity2.ChatViewHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        // 8 is View.GONE, so the hidden views give up their space.
        this.holder.progressBar.setVisibility(8);
        this.holder.percentText.setVisibility(8);
    }
}
