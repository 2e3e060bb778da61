/*
 * Timer task whose every tick posts an AltSendStatusRunnable onto the owner activity's UI thread,
 * because Timer ticks run on a background thread. The timer is passed on so the runnable can stop
 * it.
 */
package net.garredor.emergency.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class AltProgressPollTask extends TimerTask {

	final ChatActivity2 owner;
	private final ChatActivity2.ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	AltProgressPollTask(ChatActivity2 chatactivity, ChatActivity2.ChatViewHolder holder, EMMessage message, Timer timer) {
		owner = chatactivity;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		owner.activity.runOnUiThread(new AltSendStatusRunnable(this, holder, message, timer));
	}

}
