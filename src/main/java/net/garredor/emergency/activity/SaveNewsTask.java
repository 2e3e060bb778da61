/*
 * Stores the read state of one news item through NewsDbUtil.updateReadState, wrapped as a Runnable
 * so the caller decides where the database write runs.
 */
package net.garredor.emergency.activity;

import android.content.Context;

import net.garredor.emergency.news_db.NewsBean;
import net.garredor.emergency.news_db.NewsDbUtil;

class SaveNewsTask implements Runnable
{
    final NewsDetailsActivity owner;

    private final Context context;
    private final NewsBean news;

    SaveNewsTask(NewsDetailsActivity saveNewsTask, Context context, NewsBean newsBean) {
        this.owner = saveNewsTask;
        this.context = context;
        this.news = newsBean;
    }

    @Override
    public void run()
    {
        NewsDbUtil.updateReadState(context,
                news);
    }
}
