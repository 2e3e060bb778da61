/*
 * Adds evaluation entries from a reply to ExpertInfoActivity's judge list and updates the empty
 * and "more" views. A status other than "1" shows the empty view, and any parsed entries hide it
 * again. The "more" view appears only when exactly two entries arrive. Last, the adapter is
 * refreshed and the scroll view moves back to the top.
 */
package net.garredor.emergency.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.JsonParser;

import org.json.JSONException;

class ExpertPageCallback implements ResponseCallback {

    final ExpertInfoActivity activity;

    ExpertPageCallback(ExpertInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        try {
            ResponseStatusBean resultStatus = new ResponseStatusBean();
            resultStatus = JsonParser.parseResponseStatus(result);

            if (!resultStatus.getSuccess().equals("1")) {
                activity.emptyEvaluateView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ArrayList<HashMap<String, Object>> judgeList = ListParser.parseItemMaps(result);
        int size = 0;
        // A null or empty parse leaves size at 0 and the existing items unchanged.
        if (judgeList != null && judgeList.size() > 0) {

            size = judgeList.size();

            activity.emptyEvaluateView.setVisibility(View.GONE);

            activity.judgeItems.addAll(judgeList);
        }

        // For example, 2 entries show the "more" view, while 0, 1 or 3 hide it.
        if (2 == size) {

            activity.moreEvaluateView.setVisibility(View.VISIBLE);
        } else {

            activity.moreEvaluateView.setVisibility(View.GONE);
        }
        if (activity.judgeAdapter != null) activity.judgeAdapter.notifyDataSetChanged();
        activity.scrollView.smoothScrollTo(0, 0);
    }

}
