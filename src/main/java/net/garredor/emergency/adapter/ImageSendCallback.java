/*
 * Receives image send events from the chat SDK and posts each to the UI thread: errors to
 * SendFailureUpdater, progress to ProgressTextUpdater, success to HideProgressRunnable.
 */
package net.garredor.emergency.adapter;

import android.util.Log;

import com.easemob.EMCallBack;

class ImageSendCallback
        implements EMCallBack {
    final ChatActivity2 adapter;
    private final ChatActivity2.ChatViewHolder holder;

    ImageSendCallback(ChatActivity2 adapter, ChatActivity2.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onError(int code, String error) {
        // No view is touched here; every change to the holder goes through runOnUiThread.
        adapter.activity.runOnUiThread(new SendFailureUpdater(this, holder));
    }

    @Override
    public void onProgress(int progress, String status) {
        adapter.activity.runOnUiThread(new ProgressTextUpdater(this, holder, progress));
    }

    @Override
    public void onSuccess() {
        Log.d("msg", "send image message successfully");
        adapter.activity.runOnUiThread(new HideProgressRunnable(this, holder));
    }
}
