package net.garredor.emergency.activity;

/**
 * Reads the chat's unread count off the main thread and shows it on the home tab's badge.
 */
class UnreadBadgeRunnable implements Runnable {
	final MainActivity activity;

	UnreadBadgeRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		int count = activity.getUnreadCount();
		// Only a positive count reaches the listener; zero leaves the badge as it was.
		if (count > 0 && activity.unreadBadgeListener != null) {
			activity.unreadBadgeListener.updateUnreadBadge(true, count);
		}
	}
}
