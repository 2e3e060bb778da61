/*
 * Send callback for a chat row. onSuccess and onError each post a runnable to the owner activity's
 * UI thread, since both change the row's views.
 */
package net.garredor.emergency.adapter;

import com.easemob.EMCallBack;

class SendCallback implements EMCallBack {

	final ChatActivity2 owner;
	private final ChatActivity2.ChatViewHolder holder;

	SendCallback(ChatActivity2 chatactivity, ChatActivity2.ChatViewHolder holder) {
		owner = chatactivity;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		owner.activity.runOnUiThread(new SendSuccessRunnable(this, holder));
	}

	@Override
	public void onError(int i, String s) {
		owner.activity.runOnUiThread(new SendErrorRunnable(this, holder));
	}

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void onProgress(int progress, String status) {
	}
}
