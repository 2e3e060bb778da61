/*
 * Negative-button handler of CursorHolder's redownload dialog. Besides closing the dialog, it sets
 * the bean's status to 0 through DownloadStatusHelper.updateStatus with the adapter's context.
 */
package net.garredor.emergency.adapter;

import android.content.DialogInterface;

import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;

class StartDownloadListener implements DialogInterface.OnClickListener {
	private final DownloadBean bean;
	final CursorHolder adapter;

	StartDownloadListener(CursorHolder adapter, DownloadBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadStatusHelper.updateStatus(adapter.context, bean,
				0);
	}

}
