/*
 * Handles the confirm button of the give-up dialog: it stores a give-up code in preferences, posts
 * an empty request to the assessment endpoint, then closes the timer dialog and the activity.
 */
package net.garredor.emergency.adapter;

import android.content.DialogInterface;

import java.util.HashMap;

import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;

class DialogOkListener
        implements DialogInterface.OnClickListener {
    final EvaluatingAdapter2.ButtonClickListener clickListener;

    DialogOkListener(EvaluatingAdapter2.ButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        clickListener.adapter.dialog.cancel();
        HashMap<String, String> params = new HashMap<String, String>();
        // Code 2 is written under evaluatingCode for the current account before the request
        // starts, so it is kept even though PostExecuteCallback ignores the response.
        PrefsUtil.putInt(clickListener.adapter.context, PrefsUtil.getAccount(), "evaluatingCode", 2);
        LoginPostTask task = new LoginPostTask(clickListener.adapter.context, new PostExecuteCallback(this), params, "");
        task.executeTask("http://api.example/api2/assess");
        clickListener.adapter.dialog.cancel();
        // The activity finishes right after the request starts, without waiting for its result.
        clickListener.adapter.activity.finish();
    }
}
