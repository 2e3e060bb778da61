/*
 * Dialog button listener that does nothing when clicked and only keeps the
 * DownloadAccomplishFragment passed in.
 */
package net.garredor.emergency.fragment;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final DownloadAccomplishFragment owner;

	NoOpDialogListener(DownloadAccomplishFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
