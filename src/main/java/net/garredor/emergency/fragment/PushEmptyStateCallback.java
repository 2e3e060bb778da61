/*
 * After the first push-list load, shows either the list or the empty hint: data hides the hint and
 * shows the list, no data does the reverse, so exactly one of them is visible.
 */
package net.garredor.emergency.fragment;

import android.view.View;

import net.garredor.emergency.util.DataCallback;

class PushEmptyStateCallback implements DataCallback {
    final PushListFragment fragment;

    PushEmptyStateCallback(PushListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(boolean hasData) {
        if (hasData) {
            fragment.emptyHint.setVisibility(View.GONE);
            fragment.refreshListView.setVisibility(View.VISIBLE);
        } else {
            fragment.refreshListView.setVisibility(View.GONE);
            fragment.emptyHint.setVisibility(View.VISIBLE);
        }
    }
}
