/*
 * Close click listener for ShowBigImage; clicking any view it is attached to finishes that
 * activity.
 */
package net.garredor.emergency.activity;

import android.view.View;

class ShowBigImageCloseListener implements View.OnClickListener {
    final ShowBigImage showBigImage;

    ShowBigImageCloseListener(ShowBigImage showBigImage) {
        this.showBigImage = showBigImage;
    }

    @Override
    public void onClick(View view) {
        showBigImage.finish();

    }
}
