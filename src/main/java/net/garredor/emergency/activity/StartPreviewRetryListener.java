/*
 * Retries the camera preview from a dialog: it reopens the camera if it is null, attaches the
 * preview surface, starts the preview and then chooses camera sizes.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

import com.easemob.util.EMLog;

import java.io.IOException;

class StartPreviewRetryListener implements DialogInterface.OnClickListener{
    final RecorderVideoActivity activity;
    StartPreviewRetryListener(RecorderVideoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.camera == null)
            activity.openCamera();
        try {
            // The preview display must be set before startPreview; an IOException here is only
            // logged, and the remaining steps are skipped.
            activity.camera.setPreviewDisplay(activity.surfaceHolder);
            activity.camera.startPreview();
            activity.chooseCameraSizes();
        } catch (IOException e) {
            EMLog.e("video", "start preview fail " + e.getMessage());
        }
    }
}
