package net.garredor.emergency.activity;

import android.content.DialogInterface;

/**
 * Confirms leaving the app from the main screen.
 */
class ExitClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed before finish() so the dialog doesn't outlive the activity's window.
		dialog.dismiss();
		activity.finish();
	}
}
