/*
 * Handles the button of the off-Wi-Fi download confirmation dialog: it passes the bean to
 * DownloadService in the "bean" extra, starts the service, then marks the bean's row as status 3.
 */
package net.garredor.emergency.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final DownloadBean bean;

	DownloadConfirmListener(Context context, DownloadBean bean) {
		this.context = context;
		this.bean = bean;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent service = new Intent(context, DownloadService.class);
		service.putExtra("bean", bean);
		context.startService(service);
		DownloadStatusHelper.updateStatus(context, bean, 3);
	}
}
