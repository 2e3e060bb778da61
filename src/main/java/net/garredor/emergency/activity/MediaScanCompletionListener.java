/*
 * Media scanner client that scans the recorded file once the connection is up, then disconnects,
 * dismisses the progress dialog and finishes the activity, returning the scanned Uri under the
 * "uri" extra with RESULT_OK.
 */
package net.garredor.emergency.activity;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanCompletionListener implements MediaScannerConnection.MediaScannerConnectionClient{
    final RecorderVideoActivity activity;
    MediaScanCompletionListener(RecorderVideoActivity activity){
        this.activity=activity;
    }
    @Override
    public void onScanCompleted(String path, Uri uri) {
        System.out.println("scanner completed");
        activity.mediaScanner.disconnect();
        activity.progressDialog.dismiss();
        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("uri", uri));
        activity.finish();
    }

    @Override
    public void onMediaScannerConnected() {
        // The scan is only issued from this callback because scanFile needs an established
        // connection.
        activity.mediaScanner.scanFile(activity.outputPath, "video/*");
    }
}
