/*
 * Supplies the notification text and tap target for incoming chat messages. The content is the
 * sender plus the message text, and tapping opens the chat screen for the sender or the group.
 * Title, icon and grouped title return null or 0.
 */
package net.garredor.emergency.huanxin;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;

import net.garredor.emergency.activity.ChatActivity;
import net.garredor.emergency.util.AppUtils;

class DefaultNotifierProvider implements Notifier.NotifierProvider {
	final ChatSessionManager helper;

	DefaultNotifierProvider(ChatSessionManager helper) {
		this.helper = helper;
	}
	
	@Override
	public String getNotifyTitle(EMMessage message) {
		return null;
	}

	@Override
	public int getSmallIcon(EMMessage message) {
		return 0;
	}

	@Override
	public String getDisplayContent(EMMessage message) {
		String ticker = AppUtils.getMessageText(message, helper.appContext);
		if(message.getType() == Type.TXT){
            // Bracketed tokens of two or three characters become "[表情]". For example "hi[ab]"
            // turns into "hi[表情]", while "[abcd]" has four characters and is kept.
            ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
        }
		return message.getFrom() + ": " + ticker;
	}

	@Override
	public String getGroupedTitle(EMMessage message, int messageInSnap, int fromUsersNum) {
		return null;
	}

	@Override
	public Intent getLaunchIntent(EMMessage message) {
		// 设置点击通知栏跳转事件
		Intent intent = new Intent(helper.appContext, ChatActivity.class);
		ChatType chatType = message.getChatType();
		if (chatType == ChatType.Chat) { // 单聊信息
			intent.putExtra("userId", message.getFrom());
			// ChatActivity reads chatType 1 as one-to-one and 2 as group, with the matching userId
			// or groupId extra.
			intent.putExtra("chatType", 1);
		} else { // 群聊信息
			// message.getTo()为群聊id
			intent.putExtra("groupId", message.getTo());
			intent.putExtra("chatType", 2);
		}
		return intent;
	}
}
