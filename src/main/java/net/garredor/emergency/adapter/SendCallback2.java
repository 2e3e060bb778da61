/*
 * Send callback that calls ChatActivity2.refreshSendStatus with the message and its row holder
 * when the send fails or succeeds. Both outcomes make the same call, and progress reports are
 * ignored.
 */
package net.garredor.emergency.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendCallback2 implements EMCallBack {
    final ChatActivity2 adapter;
    private final EMMessage message;
    private final ChatActivity2.ChatViewHolder holder;

    SendCallback2(ChatActivity2 adapter, EMMessage message, ChatActivity2.ChatViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onError(int code, String error) {
        adapter.refreshSendStatus(message, holder);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        adapter.refreshSendStatus(message, holder);
    }
}
