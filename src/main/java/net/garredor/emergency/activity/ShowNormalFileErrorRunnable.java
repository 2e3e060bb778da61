/*
 * After a failed file download, runs on the UI thread to remove the partial local file, toast the
 * failure and close ShowNormalFileActivity.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.R;

class ShowNormalFileErrorRunnable implements Runnable {
    final ShowNormalFileDownloadCallback callback;
    private final String errorMessage;

    ShowNormalFileErrorRunnable(ShowNormalFileDownloadCallback callback, String errorMessage) {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // delete the local download file
        if (callback.downloadTask.activity.localFile != null
                && callback.downloadTask.activity.localFile.exists()
                && callback.downloadTask.activity.localFile.isFile())
            callback.downloadTask.activity.localFile.delete();
        String failedText = callback.downloadTask.activity.getResources().getString(
                R.string.Failed_to_download_file);
        // The raw error message is appended right after the resource text; for example, text T and
        // message "timeout" show "Ttimeout".
        Toast.makeText(callback.downloadTask.activity, failedText + errorMessage, Toast.LENGTH_SHORT).show();
        // Ends the screen after a failure, so no retry is offered from it.
        callback.downloadTask.activity.finish();
    }
}
