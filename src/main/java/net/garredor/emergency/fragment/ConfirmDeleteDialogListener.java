/*
 * Handles the positive button of the delete confirmation: it resets the item's download record
 * through the adapter's context, then removes the downloaded file from storage if it exists.
 */
package net.garredor.emergency.fragment;

import android.content.DialogInterface;

import java.io.File;

import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;

class ConfirmDeleteDialogListener implements DialogInterface.OnClickListener {
	final DeleteConfirmListener owner;
	private final DownloadBean bean;

	ConfirmDeleteDialogListener(DeleteConfirmListener owner, DownloadBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The record is reset before the file check, so this runs even when no file is present on
		// disk.
		DownloadStatusHelper.resetDownload(owner.owner.context, bean._id);
		File file = new File(bean.filepath);
		if (file != null && file.exists()) {
			file.delete();
		}
	}
}
