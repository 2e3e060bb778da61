/*
 * Starts a new PushRefreshTask on each pull gesture after setting refreshing: true for a pull
 * down, false for a pull up.
 */
package net.garredor.emergency.fragment;

import android.widget.ListView;

import net.garredor.emergency.widget.PullToRefreshBase;

class PushRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final PushListFragment fragment;

    PushRefreshListener(PushListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before execute, because handleResult reads the flag to pick page 1 or the next page.
        fragment.refreshing = true;
        fragment.new PushRefreshTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshing = false;
        fragment.new PushRefreshTask().execute();
    }
}
