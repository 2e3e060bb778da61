/*
 * Starts a new RefreshTask on the collection screen for each pull gesture, first setting the
 * activity's isRefreshing flag: true for pull-down, false for pull-up.
 */
package net.garredor.emergency.activity;

import android.widget.ListView;

import net.garredor.emergency.widget.PullToRefreshBase;

class CollectPullListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final MyCollectActivity owner;

    CollectPullListener(MyCollectActivity activity) {
        owner = activity;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView)
    {
        // The flag is written before execute(), so it is already set when the new task starts.
        owner.isRefreshing = true;
        owner.new RefreshTask().execute();
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView)
    {
        owner.isRefreshing = false;
        owner.new RefreshTask().execute();

    }
}
