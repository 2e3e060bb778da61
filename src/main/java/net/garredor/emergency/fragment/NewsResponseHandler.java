/*
 * Handles the news list response for one page: caches page 1, shows a toast for a non-success
 * status, parses the items and tells the DataCallback when the page came back empty. It holds the
 * fragment for its context, plus the page index, context and callback chosen by loadNews.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.util.CacheFiles;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.JsonParser;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;

class NewsResponseHandler implements ResponseCallback {
    final NewsCenterListFragment fragment;
    private final int pageIndex;
    private final Context context;
    private final DataCallback callback;

    NewsResponseHandler(NewsCenterListFragment fragment, int pageIndex, Context context, DataCallback callback) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(String response) {
        // Logs the whole response at error level under the NewsActivity tag.
        Log.e("NewsActivity", response);
        if (pageIndex == 1) {
            // Saved before the status is parsed, so even a failed page-1 answer replaces the cache
            // that loadNews reads when offline.
            CacheFiles.saveData(CacheFiles.NEWS_DATA_PATH, response);
            try {
                ResponseStatusBean statusBean = new ResponseStatusBean();
                statusBean = JsonParser.parseResponseStatus(response);
                // Success is the string "1"; on page 1 anything else toasts the server's own
                // message.
                if (!statusBean.getSuccess().equals("1")) {
                    ToastUtil.show(fragment.context, statusBean.getMessage(), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                ResponseStatusBean statusBean = new ResponseStatusBean();
                statusBean = JsonParser.parseResponseStatus(response);
                // For later pages a non-success status shows a fixed all-loaded message instead.
                if (!statusBean.getSuccess().equals("1")) {
                    ToastUtil.show(fragment.context, "已加载全部！", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Parsing runs even when the status check failed or threw.
        ArrayList<Map<String, Object>> newslist = ListParser.parseList(context,
                response, pageIndex);
        // The callback is called only for an empty page, with false; a non-empty page leaves the
        // has-more flag as it was.
        if (newslist.size() == 0) {
            callback.onDataLoaded(false);
        }
        // Clears the returned list after the size check.
        newslist.clear();
    }
}
