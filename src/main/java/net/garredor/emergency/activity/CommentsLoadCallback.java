/*
 * Processes the server response to a comment list request. The status block is parsed first, only
 * to decide on a toast: request type 1 shows the server's message, and any other type shows a
 * fixed all-loaded notice. The response is then parsed into comment rows, and the DataCallback is
 * told whether any came back. Finally, the rows are appended to the activity's items and the
 * adapter is notified.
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

class CommentsLoadCallback implements ResponseCallback
{
    final MyCommentsActivity owner;

    private final int requestType;
    private final DataCallback loadListener;

    CommentsLoadCallback(MyCommentsActivity activity, int loadRequestType, DataCallback callback) {
        this.owner = activity;
        this.requestType = loadRequestType;
        this.loadListener = callback;
    }

    @Override
    public void onPostExecute(String result)
    {
        // Both branches toast only when success is not "1"; they differ just in the message shown.
        if (requestType == 1) {

            try {
                new ResponseStatusBean();
                ResponseStatusBean tip = JsonParser.parseResponseStatus(result);
                if (!tip.getSuccess()
                        .equals("1")) {
                    ToastUtil.show(owner, tip.getMessage(), Toast.LENGTH_SHORT);
                }
            } catch (JSONException e1) {
                // A status parse failure is only logged; rows are still parsed and appended
                // afterwards.
                e1.printStackTrace();
            }
        } else {
            try {
                new ResponseStatusBean();
                ResponseStatusBean tip = JsonParser.parseResponseStatus(result);
                if (!tip.getSuccess()
                        .equals("1")) {
                    ToastUtil.show(owner, "已加载全部！", Toast.LENGTH_SHORT);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        ArrayList<Map<String, Object>> lstLoadResult = ListParser.parseCommentList(result);
        // Example: three parsed rows report true and grow items by three, while zero rows report
        // false and leave items unchanged.
        if (lstLoadResult.size() == 0 || lstLoadResult == null) {
            loadListener.onDataLoaded(false);
        } else {
            loadListener.onDataLoaded(true);
        }
        // Rows are added to whatever items already holds; nothing here clears it first.
        owner.items.addAll(lstLoadResult);
        owner.commentAdapter.notifyDataSetChanged();
    }
}
