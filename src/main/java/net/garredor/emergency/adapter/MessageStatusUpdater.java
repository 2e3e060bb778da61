/*
 * Runnable that refreshes a chat row after a message's send status changes. For a video message it
 * hides the percent text, and on FAIL it shows a send-failure toast. It then calls
 * notifyDataSetChanged on the adapter, whatever the status. It touches views, so it has to run on
 * the UI thread.
 */
package net.garredor.emergency.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;

import net.garredor.emergency.R;

class MessageStatusUpdater implements Runnable {

    final ChatActivity2 adapter;
    private final EMMessage message;
    private final ChatActivity2.ChatViewHolder views;

    MessageStatusUpdater(ChatActivity2 adapter, EMMessage message, ChatActivity2.ChatViewHolder views) {
        this.adapter = adapter;
        this.message = message;
        this.views = views;
    }

    @Override
    public void run() {
        if (message.getType() == EMMessage.Type.VIDEO) {
            views.percentText.setVisibility(View.GONE);

        }
        System.out.println("message status : " + message.status);
        // A successful send needs nothing beyond the list refresh below.
        if ((message.status == EMMessage.Status.SUCCESS)) {
        } else if (message.status == EMMessage.Status.FAIL) {
            // 消息发送失败，打个toast提示一下
            Toast.makeText(adapter.context, adapter.context.getString(R.string.send_fail) +
                    adapter.context.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
        }

        // The refresh runs for every status, so the list redraws to match the message's new state.
        adapter.notifyDataSetChanged();
    }
}
