/*
 * Processes the server response to a collection list request. The status block is parsed first,
 * only to decide whether to show a toast: request type 1 shows the server's own message, and any
 * other type shows a fixed all-loaded notice. The same response is then parsed into list rows.
 * When none come back, the supplied DataCallback is told false; when rows are present, it is not
 * called at all.
 */
package net.garredor.emergency.activity;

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

class CollectLoadCallback implements ResponseCallback
{
    final MyCollectActivity owner;

    private final int requestType;
    private final DataCallback loadListener;

    CollectLoadCallback(MyCollectActivity activity,
                             int type, DataCallback callback) {
        this.owner = activity;
        this.requestType = type;
        this.loadListener = callback;
    }

    @Override
    public void onPostExecute(String result)
    {
        // Both branches toast only when success is not "1"; they differ just in the text shown.
        if (requestType == 1) {

            try {
                new ResponseStatusBean();
                ResponseStatusBean tip = JsonParser
                        .parseResponseStatus(result);
                if (!tip.getSuccess().equals("1")) {
                    ToastUtil.show(
                            owner, tip.getMessage(),
                            Toast.LENGTH_SHORT);
                }

            } catch (JSONException e1) {
                // A malformed status JSON is only logged; the list parse below still runs.
                e1.printStackTrace();
            }
        } else {
            try {
                new ResponseStatusBean();
                ResponseStatusBean tip = JsonParser
                        .parseResponseStatus(result);
                if (!tip.getSuccess().equals("1")) {
                    ToastUtil.show(
                            owner, "已加载全部！",
                            Toast.LENGTH_SHORT);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        // The parsed rows are used only for their count and are not added to any adapter here.
        ArrayList<Map<String, Object>> lstLoadResult = ListParser
                .parseCollectList(owner, result);
        // Example: an empty parse result gives onDataLoaded(false), while three rows give no
        // callback.
        if (lstLoadResult.size() == 0
                || lstLoadResult == null) {
            loadListener.onDataLoaded(false);
        }
    }
}
