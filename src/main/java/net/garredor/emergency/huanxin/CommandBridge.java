package net.garredor.emergency.huanxin;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;

/**
 * The chat helper's own listener: a command message goes on to CommandReceiver, and a new message
 * to the notifier while no activity in the foreground shows it.
 */
class CommandBridge implements EMEventListener {

	static final String ACTION_CMD = "net.garredor.emergency.huanxin.CMD";

	final ChatSessionManager helper;

	CommandBridge(ChatSessionManager helper) {
		this.helper = helper;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Both registered events are expected to carry an EMMessage.
		EMMessage message = (EMMessage) event.getData();
		if (event.getEvent() == EMNotifierEvent.Event.EventNewCMDMessage) {
			Intent intent = new Intent(ACTION_CMD);
			// Only the command's action string is passed on, under the extra "cmd_value".
			intent.putExtra("cmd_value", ((CmdMessageBody) message.getBody()).getAction());
			LocalBroadcastManager.getInstance(helper.appContext).sendBroadcast(intent);
			return;
		}
		boolean shown;
		// Same lock as pushActivity and popActivity, which synchronize on the helper.
		synchronized (helper) {
			shown = !helper.activities.isEmpty();
		}
		if (!shown) {
			helper.getNotifier().onNewMessage(message);
		}
	}
}
