/*
 * Shows the smile drawable at the index given by the message's what code, so what must be a valid
 * index into smileDrawables.
 */
package net.garredor.emergency.activity;

import android.os.Handler;
import android.os.Message;

class ChatImageHandler extends Handler {
	final ChatActivity activity;
	ChatImageHandler(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.smileImage.setImageDrawable(activity.smileDrawables[msg.what]);
	};
}
