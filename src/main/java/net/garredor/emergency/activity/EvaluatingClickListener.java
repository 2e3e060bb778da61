/*
 * The click handler first saves the given-up state locally, then posts an empty parameter map to
 * the server. The reply is ignored, so the local value stands whatever the server answers.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

import java.util.HashMap;

import net.garredor.emergency.util.LoginPostTask;
import net.garredor.emergency.util.PrefsUtil;
import net.garredor.emergency.util.ResponseCallback;

/**
 * Gives up the first assessment: stores evaluatingCode 2 for the current account and tells the server.
 */
class EvaluatingClickListener implements DialogInterface.OnClickListener, ResponseCallback {
	final MainActivity activity;

	EvaluatingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Stored per account, so another login on this device keeps its own evaluatingCode.
		PrefsUtil.putInt(activity, PrefsUtil.getAccount(), "evaluatingCode", 2);
		new LoginPostTask(activity, this, new HashMap<String, String>(), "")
				.executeTask("http://api.example/api2/assess");
	}

	@Override
	public void onPostExecute(String result) {
	}
}
