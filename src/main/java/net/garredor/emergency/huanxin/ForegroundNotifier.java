/*
 * Decides whether an incoming message raises a notification. Silent messages are dropped.
 * Otherwise the sender (one-to-one) or group id is checked against the model's muted lists. If it
 * isn't muted, it sends a notification flagged with whether the app is in the foreground, then
 * plays the alert.
 */
package net.garredor.emergency.huanxin;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;

import java.util.List;

 class ForegroundNotifier extends Notifier {
	 final ChatSessionManager helper;

	 ForegroundNotifier(ChatSessionManager helper){
		 this.helper = helper;
	 }
	 
	@Override
	public synchronized void onNewMessage(EMMessage message) {
		if (EMChatManager.getInstance().isSlientMessage(message)) {
			return;
		}
		// 判断app是否在后台
		String chatUsername = null;
		List<String> notNotifyIds = null;
		// 获取设置的不提示新消息的用户或者群组ids
		if (message.getChatType() == ChatType.Chat) { // 单聊信息
			chatUsername = message.getFrom();
			// The cast needs helper.model to be a ContactModel, or it throws ClassCastException.
			notNotifyIds = ((ContactModel)helper.model).getDisabledUserIds();
		} else { // 群聊信息
			// message.getTo()为群聊id
			chatUsername = message.getTo();
			notNotifyIds = ((ContactModel)helper.model).getDisabledGroupIds();
		}

		// A null list means nothing is muted, so the message notifies.
		if (notNotifyIds == null || !notNotifyIds.contains(chatUsername)) {
			// 判断是否在后台运行
			if (!EasyUtils.isAppRunningForeground(appContext)) {
				EMLog.d("DemoHXSDKHelper", "app is running in backgroud");
				sendNotification(message, false);
			} else {
				sendNotification(message, true);
			}
			playNotificationAlert(message);
		}
	}


}
