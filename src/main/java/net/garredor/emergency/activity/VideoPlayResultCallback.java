/*
 * Opens the knowledge review after a video request succeeds. A success value of 1 passes the
 * reply's result text as the list extra, with the video name, to knowledgeReviewActivity, which
 * parses it into questions. Other values show the server's message as a toast.
 */
package net.garredor.emergency.activity;

import android.content.Context;
import android.content.Intent;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

import org.json.JSONObject;

class VideoPlayResultCallback implements ResponseCallback {
  final VideoDetails videoDetails;
  private final String videoName;
  private final Context context;

  VideoPlayResultCallback(VideoDetails details, String videoName,
      Context context) {
    this.videoDetails = details;
    this.videoName = videoName;
    this.context = context;
  }

  @Override
  public void onPostExecute(String result) {
    try {
      JSONObject jsonObject = new JSONObject(result);
      String success = jsonObject.getString("success");
      if ("1".equals(success)) {
        String list = jsonObject.getString("result");
        Intent intent =
            new Intent(videoDetails, knowledgeReviewActivity.class);
        intent.putExtra("list", list);
        intent.putExtra("videoName", videoName);
        // The intent is built with videoDetails but started from the stored context. A missing
        // message or result key is caught below and only printed.
        context.startActivity(intent);
      } else {
        ToastUtil.show(videoDetails, jsonObject.getString("message"), 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
