package net.garredor.emergency.activity;

import net.garredor.emergency.util.TaskCallback;

class EmptyResponseCallback implements TaskCallback {
  final AccountInfo_setting_password activity;

  EmptyResponseCallback(AccountInfo_setting_password activity) {
    this.activity = activity;
  }

  @Override
  public void onPostExecute(String logoutInfo) {
  }
}
