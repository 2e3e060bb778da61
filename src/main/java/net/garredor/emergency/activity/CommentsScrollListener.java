/*
 * Passes a flag from a comment refresh task to the activity's pull-to-refresh list, turning
 * scroll-triggered loading on or off accordingly.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class CommentsScrollListener implements DataCallback
{
    final MyCommentsActivity.CommentRefreshTask owner;

    CommentsScrollListener(MyCommentsActivity.CommentRefreshTask commentRefreshTask) {
        this.owner = commentRefreshTask;
    }

    @Override
    public void onDataLoaded(boolean aboolean)
    {
        owner.activity.refreshListView.setScrollLoadEnabled(aboolean);
    }
}
