/*
 * Toggles the comments screen between its list and its empty hint by the loaded flag: true shows
 * the list, false shows the hint.
 */
package net.garredor.emergency.activity;

import android.view.View;

import net.garredor.emergency.util.DataCallback;

class CommentsLoadStateListener implements DataCallback
{
    final MyCommentsActivity owner;

    CommentsLoadStateListener(MyCommentsActivity activity) {
        owner = activity;
    }

    @Override
    public void onDataLoaded(boolean flag)
    {
        if (flag) {
            owner.emptyHintView.setVisibility(View.GONE);
            owner.refreshListView.setVisibility(View.VISIBLE);
        } else {
            owner.refreshListView.setVisibility(View.GONE);
            owner.emptyHintView.setVisibility(View.VISIBLE);
        }
        // Scroll loading is enabled only when data loaded, so an empty screen does not request
        // pages on scroll.
        owner.refreshListView
                .setScrollLoadEnabled(flag);

    }
}
