/*
 * Load callback that ignores the has-more-data result, so using it leaves the search list's
 * load-more state unchanged.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class NoOpLoadListener implements DataCallback{
    final SearchActivity.RefreshTask searchTask;
    NoOpLoadListener(SearchActivity.RefreshTask searchTask){
        this.searchTask=searchTask;
    }
    @Override
    public void onDataLoaded(boolean hasMoreData) {

    }
}
