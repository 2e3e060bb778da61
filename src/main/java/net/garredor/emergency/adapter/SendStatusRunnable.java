/*
 * Runs on the UI thread as one step of a send-progress poll: it shows the message's progress and,
 * once the message has finished, cancels the timer that schedules it.
 */
package net.garredor.emergency.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;

import java.util.Timer;

import net.garredor.emergency.R;

class SendStatusRunnable implements Runnable {

	final ProgressPollTask task;
	private final ChatActivity2.ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	SendStatusRunnable(ProgressPollTask progresspolltask, ChatActivity2.ChatViewHolder holder, EMMessage message, Timer timer) {
		task = progresspolltask;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.textView.setVisibility(View.VISIBLE);
		// Example: progress 75 is shown as "75%".
		holder.textView.setText(message.progress + "%");

		// Statuses other than SUCCESS or FAIL keep the bar and text visible for the next tick.
		if (message.status == EMMessage.Status.SUCCESS) {
			holder.progressBar.setVisibility(View.GONE);
			holder.textView.setVisibility(View.GONE);
			timer.cancel();
		} else if (message.status == EMMessage.Status.FAIL) {
			holder.progressBar.setVisibility(View.GONE);
			holder.textView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.VISIBLE);
			// The toast joins two string resources, and the 0 is Toast.LENGTH_SHORT. The status
			// view stays visible after the failure.
			Toast.makeText(task.owner.activity,
					task.owner.activity.getString(R.string.send_fail) + task.owner.activity.getString(R.string.connect_failuer_toast), 0)
					.show();
			timer.cancel();
		}

	}

}
