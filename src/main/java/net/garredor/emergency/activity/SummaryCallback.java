/*
 * Shows the knowledge summary field from the response's result object in the details screen,
 * rendered as HTML, or a fixed placeholder text when the field is empty.
 */
package net.garredor.emergency.activity;

import android.text.Html;
import android.text.TextUtils;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SummaryCallback implements ResponseCallback {
    final VideoDetails activity;

    SummaryCallback(VideoDetails videoDetails) {
        this.activity = videoDetails;
    }

    @Override
    public void onPostExecute(String response) {
        try {
            // A missing result or field throws JSONException, which is only printed and leaves the
            // text unchanged.
            String summary = new JSONObject(response).getJSONObject("result").getString("jijiuZhiShiZongJie");
            if ("".equals(summary) || TextUtils.isEmpty(summary)) {
                this.activity.knowledgeText.setText("暂无总结!");
            } else {
                this.activity.knowledgeText.setText(Html.fromHtml(summary));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
