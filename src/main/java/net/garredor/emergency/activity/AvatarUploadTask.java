/*
 * Uploads the picture named by the activity's picDir and picName as the avatar file field, with
 * the stored account as the cardno parameter.
 */
package net.garredor.emergency.activity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.garredor.emergency.util.FileUploadUtil;
import net.garredor.emergency.util.PrefsUtil;

class AvatarUploadTask implements Runnable {
  final AccountInfoActivity activity;

  AvatarUploadTask(AccountInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    String cardNo = PrefsUtil.getAccount();
    Map<String, String> urlParams = new HashMap<>();
    urlParams.put("cardno", cardNo);
    File upFile = new File(this.activity.picDir, this.activity.picName);
    Map<String, File> fileParams =
        new HashMap<>();
    fileParams.put("avatar", upFile);
    // The upload runs on whatever thread executes this Runnable; any failure is only printed, so
    // the caller gets no result or error.
    try {
      FileUploadUtil.upload("http://api.service.example/api2/uploadImg",
          urlParams, fileParams);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
