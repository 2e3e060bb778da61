/*
 * Data callback for ExpertActivity whose onDataLoaded body is empty, so neither an empty nor a
 * filled result leads to any action.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class ExpertLoadListener implements DataCallback {
    final ExpertActivity activity;

    ExpertLoadListener(ExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(boolean empty) {
    }
}
