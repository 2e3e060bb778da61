/*
 * Saves the user's head picture URL from a server reply: it reads result.img from the JSON and
 * stores it as headPic in the userInfo preferences through the context passed in.
 */
package net.garredor.emergency.activity;

import android.content.Context;

import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONObject;

class SplashHeadPicSaveCallback implements ResponseCallback {
    final SplashActivity activity;
    private final Context context;

    SplashHeadPicSaveCallback(SplashActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onPostExecute(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONObject subJson = json.getJSONObject("result");
            String picUrl = subJson.getString("img");
            PrefsUtil.putString(context, "userInfo", "headPic", picUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
