/*
 * Runnable run on the UI thread after a send fails. It hides the progress bar and percent text and
 * shows the status view. It then shows a toast that joins the send-fail and connection-failure
 * strings.
 */
package net.garredor.emergency.adapter;

import android.view.View;
import android.widget.Toast;

import net.garredor.emergency.R;

/**
 * 发送失败的情况下，重置viewholder显示状态，并显示toast
 */
class SendFailureUpdater implements Runnable {

    final ImageSendCallback item;
    private final ChatActivity2.ChatViewHolder views;

    SendFailureUpdater(ImageSendCallback item, ChatActivity2.ChatViewHolder views) {
        this.item = item;
        this.views = views;
    }

    @Override
    public void run() {
        views.progressBar.setVisibility(View.GONE);
        views.percentText.setVisibility(View.GONE);
        views.statusView.setVisibility(View.VISIBLE);

        // The context comes from item.adapter, so the callback item must hold an adapter that has
        // a context.
        Toast.makeText(item.adapter.context, item.adapter.context.getString(
                R.string.send_fail) +
                item.adapter.context.getString(R.string.connect_failuer_toast),
                Toast.LENGTH_SHORT).show();
    }
}
