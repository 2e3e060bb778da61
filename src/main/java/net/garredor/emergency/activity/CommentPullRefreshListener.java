/*
 * Starts a new LoadMoreTask for both pull gestures, first recording in activity.isRefreshing
 * whether the pull was downward (true) or upward (false).
 */
package net.garredor.emergency.activity;

import android.widget.ListView;

import net.garredor.emergency.widget.PullToRefreshBase;

//下拉刷新与上拉加载
class CommentPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final CommentActivity activity;
	CommentPullRefreshListener(CommentActivity activity) {this.activity = activity;}
	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.isRefreshing = true;
		
		activity.new LoadMoreTask().execute();
	}

	//上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.isRefreshing = false;
		activity.new LoadMoreTask().execute();
	}
}
