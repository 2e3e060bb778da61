/*
 * Negative button of the redownload dialog: instead of downloading again, it sets the item's
 * stored status to 0 through DownloadStatusHelper, using the adapter's context.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;

class DeleteFileClickListener implements DialogInterface.OnClickListener {
    final DownloadListAdapter adapter;
    private final DownloadBean bean;

    DeleteFileClickListener(DownloadListAdapter downloadListAdapter, DownloadBean downloadBean) {
        this.adapter = downloadListAdapter;
        this.bean = downloadBean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadStatusHelper.updateStatus(this.adapter.context, this.bean, 0);
    }
}
