package net.garredor.emergency.activity;

import android.content.DialogInterface;

/**
 * Closes the "logged in on another device" dialog, clearing the activity's builder before finish().
 */
class CloseClickListener implements DialogInterface.OnClickListener {
	final MainActivity owner;

	CloseClickListener(MainActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed before finish() so the dialog doesn't outlive the activity's window.
		dialog.dismiss();
		owner.conflictDialogBuilder = null;
		owner.finish();
	}
}
