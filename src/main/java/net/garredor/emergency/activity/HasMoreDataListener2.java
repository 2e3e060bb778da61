/*
 * Load callback that forwards the has-more-data flag to the search screen's pull-to-refresh list,
 * which it reaches through the refresh task's activity field.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class HasMoreDataListener2 implements DataCallback{
    final SearchActivity.RefreshTask searchTask;
    HasMoreDataListener2(SearchActivity.RefreshTask searchTask){
        this.searchTask=searchTask;
    }
    @Override
    public void onDataLoaded(boolean hasMoreData) {
        searchTask.activity.refreshList.setHasMoreData(hasMoreData);
    }
}
