/*
 * Back-button click listener that ends the ShowBigImage activity by calling finish, ignoring which
 * view was clicked.
 */
package net.garredor.emergency.activity;

import android.view.View;

class ShowBigImageBackListener implements View.OnClickListener {
    final ShowBigImage showBigImage;

    ShowBigImageBackListener(ShowBigImage showBigImage) {
        this.showBigImage = showBigImage;
    }

    @Override
    public void onClick(View v) {
        showBigImage.finish();
    }
}
