/*
 * Handles the topic list response for one page: shows a toast when the status is not success,
 * parses the items and reports to the DataCallback whether any came back. Unlike the news handler
 * it caches nothing and reports both outcomes.
 */
package net.garredor.emergency.fragment;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.util.DataCallback;
import net.garredor.emergency.util.JsonParser;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONException;

class PushResponseHandler implements ResponseCallback {
    final PushListFragment fragment;
    private final int pageIndex;
    private final DataCallback callback;

    PushResponseHandler(PushListFragment fragment, int pageIndex, DataCallback callback) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(String response) {
        // On page 1 a failed status shows the server's message; later pages show a fixed
        // all-loaded text. A JSON error only prints its stack trace, and parsing below still runs.
        if (pageIndex == 1) {
            try {
                ResponseStatusBean statusBean = new ResponseStatusBean();
                statusBean = JsonParser.parseResponseStatus(response);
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
                if (!statusBean.getSuccess().equals("1")) {
                    ToastUtil.show(fragment.context, "已加载全部！", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The page number is passed to the parser as a string here.
        ArrayList<Map<String, Object>> newslist = ListParser.parseList(
                fragment.context, response, pageIndex + "");
        // A page with items reports true, an empty one false; for example 16 items gives true and
        // 0 gives false.
        if (newslist.size() != 0 && newslist != null) {
            callback.onDataLoaded(true);
        } else {
            callback.onDataLoaded(false);
        }
    }
}
