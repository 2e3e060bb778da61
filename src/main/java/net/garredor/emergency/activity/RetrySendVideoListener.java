/*
 * Dialog button handler that closes the dialog and retries sending the recorded video by calling
 * sendVideo with a null argument.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

class RetrySendVideoListener implements DialogInterface.OnClickListener{
    final RecorderVideoActivity activity;
    RetrySendVideoListener(RecorderVideoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendVideo(null);
    }
}
