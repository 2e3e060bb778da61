/*
 * Shows the details of one search entry: the raw response is cached to the video data file and
 * parsed, and the first parsed entry fills the content and expert views.
 */
package net.garredor.emergency.activity;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.util.CacheFiles;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;

class SearchDetailsResponseCallback implements ResponseCallback{
    final SearchDetailsActivity activity;
    SearchDetailsResponseCallback(SearchDetailsActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPostExecute(String result) {
        // Caching happens before parsing, so even a response that parses to nothing replaces the
        // cached data.
        CacheFiles.saveData(CacheFiles.VIDEO_DATA_PATH, result);
        ArrayList<Map<String, Object>> temp = ListParser.parseSearchDetail(result);
        if (temp == null || temp.isEmpty()) {
            return;
        }
        Map<String,Object>map=temp.get(0);
        Log.e("SearchDetails", temp.toString());
        String expert=map.get("searchzhuanjia").toString();
        String expertText=map.get("searchzhuanjiaText").toString();

        // Only searchText is treated as HTML; the expert fields are shown as plain strings.
        Spanned contentText= Html.fromHtml(map.get("searchText").toString());
        activity.contentView.setText(contentText);
        activity.expertView.setText(expert);
        activity.expertContentView.setText(expertText);
    }
}
