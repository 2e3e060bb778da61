/*
 * Dialog click listener that does nothing, so a button using it only dismisses the dialog.
 */
package net.garredor.emergency.fragment;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {
	final DownloadAccomplishFragment owner;

	NoOpDialogListener2(DownloadAccomplishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing.
	}

}
