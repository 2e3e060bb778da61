/*
 * Response callback for a sent chat message. It only writes an error-level log line and ignores
 * the response body.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import net.garredor.emergency.util.ResponseCallback;

class ChatSendCallback implements ResponseCallback{
	final ChatActivity activity;
	ChatSendCallback(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(String result) {
		Log.e("MessageAdapter", "给所有医生发送消息");
	}
}
