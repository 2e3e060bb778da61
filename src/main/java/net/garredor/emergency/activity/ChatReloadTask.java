/*
 * Runnable that reloads ChatActivity's chat adapter. The adapter is read when run, not when
 * created, so a replaced adapter is the one reloaded.
 */
package net.garredor.emergency.activity;

class ChatReloadTask implements Runnable {
	final ChatActivity activity;
	ChatReloadTask(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.chatAdapter.reload();
	}
}
