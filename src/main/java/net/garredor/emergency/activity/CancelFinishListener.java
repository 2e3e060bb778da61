/*
 * Dialog click handler that closes the recording activity no matter which button was pressed,
 * because the which argument is ignored.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener{
    final RecorderVideoActivity activity;
    CancelFinishListener(RecorderVideoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
