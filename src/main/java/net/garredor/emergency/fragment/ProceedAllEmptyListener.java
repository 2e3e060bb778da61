package net.garredor.emergency.fragment;

import android.content.DialogInterface;

/**
 * Listener for the start-all dialog when no rows have status 1.
 */
class ProceedAllEmptyListener implements
		DialogInterface.OnClickListener {
	final DownloadingFragment fragment;

	ProceedAllEmptyListener(DownloadingFragment dDownloadOne) {
		this.fragment = dDownloadOne;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
