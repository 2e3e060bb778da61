package net.garredor.emergency.fragment;

import android.content.DialogInterface;

/**
 * Listener for the start-all dialog shown when the query returns null.
 */
class ProceedAllNullListener implements
		DialogInterface.OnClickListener {
	final DownloadingFragment fragment;

	ProceedAllNullListener(DownloadingFragment dDownloadOne) {
		this.fragment = dDownloadOne;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
