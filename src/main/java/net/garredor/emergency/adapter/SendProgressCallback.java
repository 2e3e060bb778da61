/*
 * Send callback for chat rows that shows progress only for image messages and, on success, posts
 * SendSuccessRunnable2 to the UI thread; errors are ignored here.
 */
package net.garredor.emergency.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendProgressCallback implements EMCallBack {
    final ChatActivity2 adapter;
    private final EMMessage message;
    private final ChatActivity2.ChatViewHolder holder;

    SendProgressCallback(ChatActivity2 adapter, EMMessage message, ChatActivity2.ChatViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onError(int code, String error) {
    }

    @Override
    public void onProgress(int progress, String status) {
        // Progress of other message types is dropped, so only image rows show a percentage.
        if (message.getType() == EMMessage.Type.IMAGE) {
            adapter.activity.runOnUiThread(new ProgressTextRunnable(this, holder, progress));
        }
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new SendSuccessRunnable2(this, message, holder));
    }
}
