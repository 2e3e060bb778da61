/*
 * Decides the step after the registration request sent by LoginResponseCallback. A reply of loser
 * or a success value of 0 opens the main screen, and a success value of 1 starts the chat login
 * with the activity's cardNo and password. Any other reply, or bad JSON, leaves the user where
 * they are.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCheckCallback implements ResponseCallback {
  final LoginResponseCallback owner;

  LoginCheckCallback(LoginResponseCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onPostExecute(String result) {
    if ("loser".equals(result)) {
      this.owner.activity.goMain();
    } else {
      try {
        JSONObject request = new JSONObject(result);
        String success = request.getString("success");
        if ("1".equals(success)) {
          this.owner.activity.loginChat(this.owner.activity.cardNo,
              this.owner.activity.password);
        } else if ("0".equals(success)) {
          this.owner.activity.goMain();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
