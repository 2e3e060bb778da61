/*
 * Fills the comment preview on the video details screen from a parsed comment list. An empty list
 * hides the comment block, shows the empty placeholder and sets the count to zero. Otherwise the
 * first entry supplies the total count and the first comment row, and a second entry, if present,
 * reveals and fills the second row.
 */
package net.garredor.emergency.activity;

import java.util.ArrayList;
import java.util.HashMap;

class CommentsLoadedListener implements VideoDetails.CommentsCallback {
    final VideoDetails activity;

    CommentsLoadedListener(VideoDetails videoDetails) {
        this.activity = videoDetails;
    }

    @Override
    public void onCommentsLoaded(ArrayList<HashMap<String, Object>> arrayList) {
        if (arrayList.size() == 0 || arrayList == null) {
            this.activity.commentShowLayout.setVisibility(8);
            this.activity.emptyCommentLayout.setVisibility(0);
            this.activity.commentNum.setText("0");
            return;
        }
        this.activity.commentShowLayout.setVisibility(0);
        this.activity.emptyCommentLayout.setVisibility(8);
        for (int i = 0; i < arrayList.size(); i++) {
            // Only indices 0 and 1 are shown, and later entries are skipped. Hiding the second row
            // at index 0 keeps it gone for a one-item list; for example, size 1 leaves only the
            // first row visible.
            if (i == 0) {
                this.activity.commentLayout2.setVisibility(8);
                // The total count comes from the first entry's survey_size value, not from the
                // list size.
                this.activity.commentNum.setText(arrayList.get(i).get("survey_size").toString());
                this.activity.userName.setText(arrayList.get(i).get("name").toString());
                this.activity.commentTime.setText(arrayList.get(i).get("time").toString());
                this.activity.commentText.setText(arrayList.get(i).get("comText").toString());
                this.activity.imageLoader.displayImage(arrayList.get(i).get("headPic").toString(), this.activity.headPic, this.activity.displayOptions);
            } else if (i == 1) {
                this.activity.commentLayout2.setVisibility(0);
                this.activity.userName2.setText(arrayList.get(i).get("name").toString());
                this.activity.commentTime2.setText(arrayList.get(i).get("time").toString());
                this.activity.commentText2.setText(arrayList.get(i).get("comText").toString());
                this.activity.imageLoader.displayImage(arrayList.get(i).get("headPic").toString(), this.activity.headPic2, this.activity.displayOptions);
            }
        }
    }
}
