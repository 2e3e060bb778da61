/*
 * Positive button of the missing-file dialog: starts the download for the stored bean through
 * DownloadStatusHelper, without the two-download cap that the row click listener applies.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;

class RedownloadClickListener implements DialogInterface.OnClickListener {
    final DownloadListAdapter adapter;
    private final DownloadBean bean;

    RedownloadClickListener(DownloadListAdapter downloadListAdapter, DownloadBean downloadBean) {
        this.adapter = downloadListAdapter;
        this.bean = downloadBean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadStatusHelper.startDownload(this.adapter.context, this.bean);
    }
}
