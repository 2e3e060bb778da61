/*
 * Receives whether unread messages exist and how many there are.
 */
package net.garredor.emergency.activity;

public interface UnreadBadgeListener {
	void updateUnreadBadge(boolean hasUnread, int count);
}
