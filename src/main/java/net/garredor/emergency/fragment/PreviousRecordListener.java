/*
 * A dialog button handler that moves the owner's cursor back one row and passes the cursor to
 * resetDownloads, which runs on every click whether or not the move succeeded.
 */
package net.garredor.emergency.fragment;

import android.content.DialogInterface;

class PreviousRecordListener implements DialogInterface.OnClickListener {

	final DownloadAccomplishFragment owner;
	PreviousRecordListener(DownloadAccomplishFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.cursor.moveToPrevious();
		owner.resetDownloads(owner.cursor);
	}
	
}
