/*
 * Runs on the UI thread as one step of a send-progress poll: it shows the message's progress in
 * the row and, once the message has finished, cancels the timer that keeps scheduling it.
 */
package net.garredor.emergency.adapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;

import java.util.Timer;

import net.garredor.emergency.R;

class AltSendStatusRunnable implements Runnable {

	final AltProgressPollTask task;
	private final ChatActivity2.ChatViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	AltSendStatusRunnable(AltProgressPollTask altprogresspolltask, ChatActivity2.ChatViewHolder holder, EMMessage message, Timer timer) {
		task = altprogresspolltask;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.textView.setVisibility(View.VISIBLE);
		// Progress is shown as a percent string; for example, progress 40 gives "40%".
		holder.textView.setText(message.progress + "%");

		// Any status other than SUCCESS or FAIL leaves the bar and text visible, so the next tick
		// updates them again.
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
			Toast.makeText(
					task.owner.activity,
					(new StringBuilder()).append(task.owner.activity.getString(R.string.send_fail))
							.append(task.owner.activity.getString(R.string.connect_failuer_toast)).toString(), 0).show();
			timer.cancel();
		}

	}

}
