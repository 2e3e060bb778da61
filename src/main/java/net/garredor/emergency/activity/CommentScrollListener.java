/*
 * Turns scroll-triggered loading of the activity's refreshList on or off with the flag passed to
 * onDataLoaded.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class CommentScrollListener implements DataCallback {
	final CommentActivity activity;
	CommentScrollListener(CommentActivity activity) {this.activity = activity;}
	@Override
	public void onDataLoaded(boolean enabled) {
		activity.refreshList.setScrollLoadEnabled(enabled);
	}
}
