package net.garredor.emergency.fragment;

import android.content.DialogInterface;

/**
 * Listener for the no-active-downloads dialog; clicking it only dismisses the dialog.
 */
class PauseAllEmptyListener implements
		DialogInterface.OnClickListener {
	final DownloadingFragment fragment;

	PauseAllEmptyListener(DownloadingFragment dDownloadOne) {
		this.fragment = dDownloadOne;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
