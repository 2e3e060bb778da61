/*
 * Accepts the reply of a request made from AccountInfo_setting_password and ignores it, so that
 * request changes nothing on screen.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class EmptyResponseCallback implements ResponseCallback {
  final AccountInfo_setting_password activity;

  EmptyResponseCallback(AccountInfo_setting_password activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String logoutInfo) {
  }
}
