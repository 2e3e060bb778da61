/*
 * Handles a successful add-to-collection response on the news detail screen. The collect button is
 * shown as selected, and the local news row with the matching id is flagged as collected through
 * the content provider.
 */
package net.garredor.emergency.activity;

import android.content.ContentValues;
import android.content.Context;
import android.widget.ImageButton;

import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.util.ResponseCallback;

class CollectAddCallback implements ResponseCallback
{
    final NewsDetailsActivity owner;

    private final ImageButton button;
    private final Context context;
    private final String newsId;


    CollectAddCallback(NewsDetailsActivity activity, ImageButton buttonCollect, Context context, String id) {
        this.owner = activity;
        this.button = buttonCollect;
        this.context = context;
        this.newsId = id;
    }

    @Override
    public void onPostExecute(String result)
    {
        button.setSelected(true);
        // The result string is never read, so any call is treated as success.
        ContentValues values = new ContentValues();
        values.put("isCollect", "1");
        // newsId is bound to the single placeholder, so only the row whose _id equals it is
        // changed.
        context.getContentResolver().update(
                MyDbOpenHelperNews
                        .getContentUri(context),
                values, "_id in (?)",
                new String[]{newsId});

    }
}
