/*
 * Forwards the flag to setScrollLoadEnabled on the refresh list of the activity that owns the
 * LoadMoreTask, switching scroll-triggered loading on or off.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class ScrollEnabledListener implements DataCallback {
	final CommentActivity.LoadMoreTask outer;
	ScrollEnabledListener(CommentActivity.LoadMoreTask outer) {
		this.outer = outer;
	}
	
	@Override
	public void onDataLoaded(boolean enabled) {
		outer.activity.refreshList.setScrollLoadEnabled(enabled);
	}
}
