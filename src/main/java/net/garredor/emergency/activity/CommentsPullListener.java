/*
 * Launches a new CommentRefreshTask for each pull gesture on the comments list, first setting the
 * activity's isRefreshing flag: true for pull-down, false for pull-up.
 */
package net.garredor.emergency.activity;

import android.widget.ListView;

import net.garredor.emergency.widget.PullToRefreshBase;

class CommentsPullListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final MyCommentsActivity owner;

    CommentsPullListener(MyCommentsActivity activity) {
        owner = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The flag is set before execute(), so it is in place when the task starts.
        owner.isRefreshing = true;
        owner.new CommentRefreshTask()
              .execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        owner.isRefreshing = false;
        owner.new CommentRefreshTask()
              .execute();

    }
}
