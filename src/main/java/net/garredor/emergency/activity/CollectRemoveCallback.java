/*
 * Handles a successful remove-from-collection response on the news detail screen. The collect
 * button is deselected and the local news row is flagged as not collected. When deleteRead is set,
 * the same id is also deleted from the read-news table. Both provider calls match one row by _id
 * through a single bound argument.
 */
package net.garredor.emergency.activity;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ImageButton;

import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.news_db.MyDbOpenHelperNewsRead;
import net.garredor.emergency.util.ResponseCallback;

class CollectRemoveCallback implements ResponseCallback
{
    final NewsDetailsActivity owner;

    private final ImageButton button;
    private final Context context;
    private final String newsId;
    /**
     * Chosen by whoever builds the callback; false leaves the read-news row in place.
     */
    private final boolean deleteRead;


    CollectRemoveCallback(NewsDetailsActivity activity, ImageButton buttonCollect, Context context, String id, boolean deleteRead) {
        this.owner = activity;
        this.button = buttonCollect;
        this.context = context;
        this.newsId = id;
        this.deleteRead = deleteRead;
    }

    @Override
    public void onPostExecute(String result)
    {
        // The response text is ignored; reaching this method is taken as success.
        button.setSelected(false);
        ContentValues values = new ContentValues();
        values.put("isCollect", "0");
        context.getContentResolver().update(
                MyDbOpenHelperNews
                        .getContentUri(context),
                values, "_id in (?)",
                new String[]{newsId});
        if (deleteRead) {
            // 同时从已阅读表中删除
            context.getContentResolver().delete(
                    MyDbOpenHelperNewsRead
                            .getContentUri(context),
                    "_id in (?)",
                    new String[]{newsId});
        }
    }
}
