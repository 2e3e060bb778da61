/*
 * Turns a raw comments response into a list of maps and hands it to the comments listener given at
 * construction.
 */
package net.garredor.emergency.activity;

import java.util.ArrayList;
import java.util.HashMap;

import net.garredor.emergency.bean.ResponseStatusBean;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.util.JsonParser;

import org.json.JSONException;

class CommentsParseCallback implements ResponseCallback {
    private final VideoDetails.CommentsCallback listener;
    final VideoDetails activity;

    CommentsParseCallback(VideoDetails videoDetails, VideoDetails.CommentsCallback commentsCallback) {
        this.activity = videoDetails;
        this.listener = commentsCallback;
    }

    @Override
    public void onPostExecute(String str) {
        try {
            new ResponseStatusBean();
            JsonParser.parseResponseStatus(str).getSuccess().equals("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Parsing and delivery run whatever the status check above does, and a JSONException there
        // is only printed, so the listener is called for every response.
        ArrayList<HashMap<String, Object>> list = ListParser.parseComments(str);
        this.listener.onCommentsLoaded(list);
    }
}
