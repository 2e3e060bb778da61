/*
 * Starts the scroll activity's RefreshTask on pull-down; completion is reported by the task
 * itself.
 */
package net.garredor.emergency.pullrefresh;

import android.widget.ScrollView;

import net.garredor.emergency.widget.PullToRefreshBase;

 class ScrollRefreshListener implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	final PullRefreshScrollActivity owner;

	ScrollRefreshListener(PullRefreshScrollActivity pullRefreshScrollActivity) {
		owner = pullRefreshScrollActivity;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// A new task instance is created for each pull.
		owner.new RefreshTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
}
