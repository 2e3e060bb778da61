/*
 * Click listener that closes the ShowBigImageMyOnlineConsultNote screen it was built with,
 * whichever view was clicked.
 */
package net.garredor.emergency.activity;

import android.view.View;

class ConsultNoteImageCloseListener implements View.OnClickListener {
    final ShowBigImageMyOnlineConsultNote consultNoteActivity;

    ConsultNoteImageCloseListener(ShowBigImageMyOnlineConsultNote consultNoteActivity) {
        this.consultNoteActivity = consultNoteActivity;
    }

    @Override
    public void onClick(View view) {

        consultNoteActivity.finish();

    }
}
