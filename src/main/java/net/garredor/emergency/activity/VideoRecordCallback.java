/*
 * Response callback for the video record submissions from DownloadListAdapter; the response is not
 * read and nothing changes.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class VideoRecordCallback implements ResponseCallback {
    final DownloadListAdapter adapter;

    VideoRecordCallback(DownloadListAdapter downloadListAdapter) {
        this.adapter = downloadListAdapter;
    }

    @Override
    public void onPostExecute(String str) {
    }
}
