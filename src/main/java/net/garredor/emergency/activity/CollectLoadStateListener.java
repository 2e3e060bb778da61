/*
 * Switches the collection screen between its list and its empty hint based on whether data loaded.
 */
package net.garredor.emergency.activity;

import android.view.View;

import net.garredor.emergency.util.DataCallback;

class CollectLoadStateListener implements DataCallback
{
    final MyCollectActivity owner;

    CollectLoadStateListener(MyCollectActivity activity) {
        owner = activity;
    }

    @Override
    public void onDataLoaded(boolean flag)
    {
        if (flag) {
            owner.emptyHintView.setVisibility(View.GONE);
            owner.refreshListView
                    .setVisibility(View.VISIBLE);
        } else {
            owner.refreshListView
                    .setVisibility(View.GONE);
            owner.emptyHintView
                    .setVisibility(View.VISIBLE);
        }
        // Scroll loading follows the flag in both branches, so an empty result also stops
        // scroll-triggered page requests.
        owner.refreshListView
                .setScrollLoadEnabled(flag);

    }
}
