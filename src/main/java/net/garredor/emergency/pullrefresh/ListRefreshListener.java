/*
 * Starts a fresh ListRefreshTask on the owner for either pull direction, after recording the
 * direction in owner.pullDown.
 */
package net.garredor.emergency.pullrefresh;

import android.widget.ListView;

import net.garredor.emergency.widget.PullToRefreshBase;

 class ListRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	final PullRefreshListActivity owner;

	ListRefreshListener(PullRefreshListActivity pullRefreshListActivity) {
		owner = pullRefreshListActivity;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// The flag is set before execute so the task reads the right direction; a new task is
		// built each time.
		owner.pullDown = true;
		owner.new ListRefreshTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.pullDown = false;
		owner.new ListRefreshTask().execute();
	}
}
