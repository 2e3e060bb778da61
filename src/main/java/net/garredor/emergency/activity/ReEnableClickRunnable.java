/*
 * Makes the given view clickable again; DownloadItemClickListener2 posts it after disabling a row
 * for a short debounce.
 */
package net.garredor.emergency.activity;

import android.view.View;

class ReEnableClickRunnable implements Runnable {
    final DownloadItemClickListener2 listener;
    private final View view;

    ReEnableClickRunnable(DownloadItemClickListener2 clickListener, View view) {
        this.listener = clickListener;
        this.view = view;
    }

    @Override
    public void run() {
        view.setClickable(true);
    }
}
