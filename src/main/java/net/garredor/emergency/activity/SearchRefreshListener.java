/*
 * Starts a new RefreshTask for each pull gesture on the search list, first recording the direction
 * in isRefreshing: true for pull-down, false for pull-up.
 */
package net.garredor.emergency.activity;

import android.widget.ListView;

import net.garredor.emergency.widget.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>{
    final SearchActivity activity;
    SearchRefreshListener(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshView) {
        activity.isRefreshing=true;
        // activity.new creates the inner task bound to this activity.
        activity.new RefreshTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshView) {
        activity.isRefreshing=false;
        activity.new RefreshTask().execute();
    }

}
