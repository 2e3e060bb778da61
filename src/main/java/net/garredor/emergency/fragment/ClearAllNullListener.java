/*
 * Handles the OK button of the dialog shown when the clear-all query returns a null cursor. Its
 * onClick takes no action, so the button only closes the dialog.
 */
package net.garredor.emergency.fragment;

import android.content.DialogInterface;

class ClearAllNullListener implements
		DialogInterface.OnClickListener {
	final DownloadingFragment fragment;

	ClearAllNullListener(DownloadingFragment dDownloadOne) {
		this.fragment = dDownloadOne;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
