/*
 * Adds a user to the chat SDK's blacklist off the UI thread. It then posts a success or failure
 * task to ChatActivity's UI thread, passing on the progress dialog that those tasks dismiss.
 */
package net.garredor.emergency.activity;

import android.app.ProgressDialog;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

class BlacklistAddTask implements Runnable {
	final ChatActivity activity;
	private final String username;
	private final ProgressDialog dialog;
	BlacklistAddTask(ChatActivity activity, String username, ProgressDialog dialog) {
		this.activity = activity;
		this.username = username;
		this.dialog = dialog;
	}
	@Override
	public void run() {
		try {
			// 调用sdk的添加到黑名单方法
			EMContactManager.getInstance().addUserToBlackList(username, false);
			// The dialog and toast must be touched on the UI thread, hence runOnUiThread.
			activity.runOnUiThread(new BlacklistSuccessTask(this, this.dialog));
		} catch (final EaseMobException e) {
			e.printStackTrace();
			activity.runOnUiThread(new BlacklistFailureTask(this, this.dialog));
		}
	}
}
