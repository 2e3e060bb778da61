/*
 * Handles the OK button of the dialog shown when the clear-all query finds no rows. Its onClick
 * takes no action, so the button only closes the dialog.
 */
package net.garredor.emergency.fragment;

import android.content.DialogInterface;

class ClearAllEmptyListener implements
		DialogInterface.OnClickListener {
	final DownloadingFragment fragment;

	ClearAllEmptyListener(DownloadingFragment dDownloadOne) {
		this.fragment = dDownloadOne;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
