/*
 * When a load reports more data, builds a fresh SearchResultAdapter over the activity's shared
 * result list and attaches it; otherwise the current adapter stays in place.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class SearchLoadListener implements DataCallback{
    final SearchActivity activity;
    SearchLoadListener(SearchActivity activity){
        this.activity=activity;
    }

    @Override
    public void onDataLoaded(boolean hasMoreData) {
        if (hasMoreData) {
            activity.helper = new SearchResultAdapter(activity, activity.searchResults, activity.keyword);
            activity.listView.setAdapter(activity.helper);
        }
    }
}
