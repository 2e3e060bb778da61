/*
 * Fills the online consultation screen from a server response. A non-empty response is parsed into
 * consult rows: if there are none, the hint is shown and the list hidden; otherwise, the rows are
 * appended to messageList and the adapter is refreshed. A null or empty response shows the hint
 * and then finishes the activity.
 */
package net.garredor.emergency.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;

class OnlineConsultCallback implements ResponseCallback
{

    final MyOnlineConsultNote owner;

    OnlineConsultCallback(MyOnlineConsultNote activity) {
        this.owner = activity;
    }

    @Override
    public void onPostExecute(String result)
    {
        if (result != null && !"".equals(result)) {
            ArrayList<Map<String, Object>> tempList = ListParser.parseConsultList(result);

            if (tempList.size() == 0) {
                owner.hintText
                        .setVisibility(View.VISIBLE);
                owner.listView
                        .setVisibility(View.GONE);
            } else {
                owner.hintText
                        .setVisibility(View.GONE);
                owner.listView
                        .setVisibility(View.VISIBLE);
                // Rows are appended, so repeated calls add to earlier results.
                owner.messageList
                        .addAll(tempList);
                owner.adapter
                        .notifyDataSetChanged();
            }
        } else {
            owner.hintText
                    .setVisibility(View.VISIBLE);
            owner.listView
                    .setVisibility(View.GONE);
            owner.finish();
        }

    }
}
