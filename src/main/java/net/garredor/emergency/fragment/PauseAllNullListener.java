package net.garredor.emergency.fragment;

import android.content.DialogInterface;

/**
 * Listener for the pause-all dialog shown when the query returns null.
 */
class PauseAllNullListener implements
		DialogInterface.OnClickListener {
	final DownloadingFragment fragment;

	PauseAllNullListener(DownloadingFragment dDownloadOne) {
		this.fragment = dDownloadOne;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
