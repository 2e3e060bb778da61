/*
 * After a pull-up load of the next page, sets the list's has-more-data flag from the result
 * through the task's enclosing fragment.
 */
package net.garredor.emergency.fragment;

import net.garredor.emergency.util.DataCallback;

class PushRefreshCallback implements DataCallback {
	final PushListFragment.PushRefreshTask task;

	PushRefreshCallback(PushListFragment.PushRefreshTask task) {
		this.task = task;
	}

	@Override
	public void onDataLoaded(boolean hasData) {
		task.fragment.refreshListView.setHasMoreData(hasData);
	}
}
