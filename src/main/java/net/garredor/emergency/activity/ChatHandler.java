/*
 * Handles messages posted for ChatActivity. A message with what 0 carries a new partner's username
 * in obj and rebuilds the message list for it. Other codes are ignored.
 */
package net.garredor.emergency.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.ChatActivity2;

class ChatHandler extends Handler {
	final ChatActivity activity;
	ChatHandler(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.toUsername = msg.obj.toString();
			((TextView)activity.findViewById(R.id.name)).setText("急救博士");
			// The old adapter is invalidated before it is replaced. The new one is then attached
			// and reloaded, and the activity's conversation is fetched for the same username.
			activity.chatAdapter.notifyDataSetInvalidated();
			activity.chatAdapter = new ChatActivity2(activity, activity.toUsername,
					activity.chatExtra);
			activity.messageList.setAdapter(activity.chatAdapter);
			activity.chatAdapter.reload();
			activity.conversation = EMChatManager.getInstance().getConversation(activity.toUsername);
			break;
		default:
			break;
		}
	}
}
