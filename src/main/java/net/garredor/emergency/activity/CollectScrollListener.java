/*
 * Passes a flag from a collection refresh task to the activity's pull-to-refresh list, turning
 * scroll-triggered loading on or off.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class CollectScrollListener implements DataCallback
{

    final MyCollectActivity.RefreshTask owner;

    CollectScrollListener(MyCollectActivity.RefreshTask refreshTask) {
        this.owner = refreshTask;
    }

    @Override
    public void onDataLoaded(boolean aboolean)
    {
        owner.activity.refreshListView.setScrollLoadEnabled(aboolean);
    }
}
