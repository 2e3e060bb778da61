/*
 * Callback passed to loadExperts after an office pick; onDataLoaded is empty, so the load outcome
 * triggers nothing.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class TitleSelectCallback implements DataCallback {
    final TitleItemClickListener activity;

    TitleSelectCallback(TitleItemClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(boolean empty) {

    }
}
