/*
 * Runnable that stops whichever chat adapter ChatActivity holds at the moment it runs.
 */
package net.garredor.emergency.activity;

class ChatStopTask implements Runnable {
		final ChatActivity activity;
		ChatStopTask(ChatActivity activity) {
			this.activity = activity;
		}
		@Override
		public void run() {
			activity.chatAdapter.stop();
		}
}
