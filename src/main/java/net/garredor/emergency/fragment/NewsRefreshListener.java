/*
 * Starts a new RefreshTask on each pull gesture after setting the fragment's refreshing flag: true
 * for a pull down, false for a pull up.
 */
package net.garredor.emergency.fragment;

import android.widget.ListView;

import net.garredor.emergency.widget.PullToRefreshBase;

class NewsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NewsCenterListFragment fragment;

    NewsRefreshListener(NewsCenterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The flag must be set before execute, since handleResult reads it to choose between page
        // 1 and the next page.
        fragment.refreshing = true;
        fragment.new RefreshTask().execute(new Void[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshing = false;
        fragment.new RefreshTask().execute(new Void[0]);

    }
}
