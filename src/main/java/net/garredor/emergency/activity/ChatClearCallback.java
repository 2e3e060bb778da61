/*
 * Runs when the server responds, whatever the body. It marks ChatActivity's success flag, clears
 * the local conversations, stops the chat adapter, and finishes the activity with a success extra.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.util.Log;

import com.easemob.chat.EMChatManager;

import net.garredor.emergency.util.ResponseCallback;

class ChatClearCallback implements ResponseCallback{
	final ChatActivity activity;
	ChatClearCallback(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPostExecute(String result) {
		Log.e("ChatActivity","\u7ed3\u675f\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");
		activity.success = true;
		EMChatManager.getInstance().clearConversation("id");
		EMChatManager.getInstance().clearConversation(activity.toUsername);
		activity.chatAdapter.stop();
		Intent intent = new Intent().putExtra("success",activity.success);
		// -1 equals Activity.RESULT_OK, so the caller's onActivityResult sees a normal result
		// carrying success=true.
		activity.setResult(-1,intent);
		activity.finish();
	}
}
