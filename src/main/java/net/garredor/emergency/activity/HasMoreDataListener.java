/*
 * Forwards the flag to setHasMoreData on the refresh list of the activity that owns the
 * LoadMoreTask, telling it whether more pages remain.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class HasMoreDataListener implements DataCallback {
	final CommentActivity.LoadMoreTask outer;
	HasMoreDataListener(CommentActivity.LoadMoreTask outer) {
		this.outer = outer;
	}

	@Override
	public void onDataLoaded(boolean enabled) {
		//是否还有更多数据
		outer.activity.refreshList.setHasMoreData(enabled);
	}
}
