/*
 * After a pull-down reload, sets the list's has-more-data flag from the result, reaching the list
 * through the task's enclosing fragment.
 */
package net.garredor.emergency.fragment;

import net.garredor.emergency.util.DataCallback;

class NewsLoadMoreCallback implements DataCallback {
    final NewsCenterListFragment.RefreshTask task;

    NewsLoadMoreCallback(NewsCenterListFragment.RefreshTask task) {
        this.task = task;
    }

    @Override
    public void onDataLoaded(boolean hasData) {
        task.fragment.refreshListView.setHasMoreData(hasData);
    }
}
