/*
 * After a pull-up load of the next page, sets the list's has-more-data flag from the result,
 * reaching it through the task's enclosing fragment.
 */
package net.garredor.emergency.fragment;

import net.garredor.emergency.util.DataCallback;

class NewsRefreshCallback implements DataCallback {
    final NewsCenterListFragment.RefreshTask task;

    NewsRefreshCallback(NewsCenterListFragment.RefreshTask task) {
        this.task = task;
    }

    @Override
    public void onDataLoaded(boolean hasData) {
        task.fragment.refreshListView.setHasMoreData(hasData);
    }
}
