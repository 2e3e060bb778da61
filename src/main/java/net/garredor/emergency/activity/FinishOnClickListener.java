/*
 * Dialog click handler that finishes the owning recording activity; the index of the clicked
 * button is not consulted.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener{
    final RecorderVideoActivity activity;
    FinishOnClickListener(RecorderVideoActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
