/*
 * Positive-button handler of CursorHolder's redownload dialog. It starts the bean's download again
 * through DownloadStatusHelper with the adapter's context, whichever dialog or button fired it.
 */
package net.garredor.emergency.adapter;

import android.content.DialogInterface;

import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;

class RedownloadClickListener implements DialogInterface.OnClickListener {
	private final DownloadBean bean;
	final CursorHolder adapter;

	RedownloadClickListener(CursorHolder adapter, DownloadBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DownloadStatusHelper.startDownload(adapter.context,
				bean);

	}

}
