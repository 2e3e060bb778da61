/*
 * Forwards a has-more-data flag from a comment refresh task to the activity's pull-to-refresh
 * list, telling it whether more pages remain.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class CommentsHasMoreListener implements DataCallback
{
    final MyCommentsActivity.CommentRefreshTask owner;

    CommentsHasMoreListener(MyCommentsActivity.CommentRefreshTask commentRefreshTask) {
        owner = commentRefreshTask;
    }

    @Override
    public void onDataLoaded(boolean aboolean)
    {
        owner.activity.refreshListView.setHasMoreData(aboolean);
    }
}
