/*
 * Runs on the UI thread after a successful blacklist add. It closes the progress dialog handed
 * over by BlacklistAddTask and shows a short success toast, using the application context of the
 * parent task's activity.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import net.garredor.emergency.R;

class BlacklistSuccessTask implements Runnable {
	final BlacklistAddTask parentTask;
	private final ProgressDialog dialog;
	BlacklistSuccessTask(BlacklistAddTask parentTask, ProgressDialog dialog) {
		this.parentTask = parentTask;
		this.dialog = dialog;
	}
	@Override
	public void run() {
		dialog.dismiss();
		Toast.makeText(parentTask.activity.getApplicationContext(),
			R.string.Move_into_blacklist_success, Toast.LENGTH_SHORT).show();
	}
}
