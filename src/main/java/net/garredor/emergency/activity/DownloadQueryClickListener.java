/*
 * On click, queries the download status provider for the current video id, newest modification
 * first. When rows come back it shows the content area, hides the empty view and attaches a
 * DownloadListAdapter. It then builds the request parameters and loads the knowledge summary and
 * the comments.
 */
package net.garredor.emergency.activity;

import android.view.View;

import net.garredor.emergency.download.DownStatusProvider;

class DownloadQueryClickListener implements View.OnClickListener {
    final VideoDetails videoDetails;

    DownloadQueryClickListener(VideoDetails videoDetails) {
        this.videoDetails = videoDetails;
    }

    @Override
    public void onClick(View view) {
        // The result replaces the activity's cursor field. A null or empty result leaves the views
        // as they were.
        this.videoDetails.cursor = this.videoDetails.getContentResolver().query(DownStatusProvider.getContentUri(this.videoDetails), null, "_id in (?)", new String[]{this.videoDetails.videoId}, "lastmodifytime desc");
        if (this.videoDetails.cursor != null && this.videoDetails.cursor.getCount() != 0) {
            this.videoDetails.scrollView.setVisibility(0);
            this.videoDetails.emptyView.setVisibility(8);
            this.videoDetails.listView.setAdapter(new DownloadListAdapter(this.videoDetails, this.videoDetails.cursor, this.videoDetails.descriptionText, this.videoDetails.durationText, this.videoDetails.loggedIn));
            this.videoDetails.buildRequestParams();
            this.videoDetails.loadKnowledge();
            this.videoDetails.loadComments();
        }
    }
}
