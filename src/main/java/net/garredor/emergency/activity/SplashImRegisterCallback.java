/*
 * Chooses the next splash step from the chat registration reply: it either logs in to chat with
 * the activity's cardNo and loginPassword or dispatches startMessage at once.
 */
package net.garredor.emergency.activity;

import android.util.Log;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class SplashImRegisterCallback implements ResponseCallback {
    final SplashActivity splashActivity;

    SplashImRegisterCallback(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onPostExecute(String result) {
        // The literal reply "loser" is checked before parsing and skips chat login, going straight
        // to the next screen.
        if ("loser".equals(result)) {
            splashActivity.handler.dispatchMessage(splashActivity.startMessage);
        } else {
            try {
                Log.e("SplashActivityIMRegist====3", "ssssssssssss");
                JSONObject json = new JSONObject(result);
                // getString also throws for a missing "success" key, which lands in the same
                // catch.
                String success = json.getString("success");
                // "1" logs in to chat before navigating and "0" navigates now. Any other value, or
                // a parse error, also navigates now.
                if ("1".equals(success)) {
                    splashActivity.loginIm(splashActivity.cardNo, splashActivity.loginPassword);
                } else {
                    splashActivity.handler.dispatchMessage(splashActivity.startMessage);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                splashActivity.handler.dispatchMessage(splashActivity.startMessage);
            }
        }
    }
}
