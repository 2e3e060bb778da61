/*
 * Closes the review activity when the positive button of the non-cancelable timeout dialog is
 * pressed, reaching the activity through the timer's outer field.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

class ReviewTimeoutDialogListener implements android.content.DialogInterface.OnClickListener {
  final net.garredor.emergency.activity.knowledgeReviewActivity.CountdownTimer timer;

  ReviewTimeoutDialogListener(net.garredor.emergency.activity.knowledgeReviewActivity.CountdownTimer timer) {
    this.timer = timer;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    timer.outer.activity.finish();
  }
}
