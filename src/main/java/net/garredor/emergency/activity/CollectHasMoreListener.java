/*
 * Forwards a has-more-data flag from a collection refresh task to the activity's pull-to-refresh
 * list, so the list knows whether further pages exist.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class CollectHasMoreListener implements DataCallback
{
    final MyCollectActivity.RefreshTask owner;

    CollectHasMoreListener(MyCollectActivity.RefreshTask refreshTask) {
        owner = refreshTask;
    }

    @Override
    public void onDataLoaded(boolean aboolean)
    {
        owner.activity.refreshListView.setHasMoreData(aboolean);
    }
}
