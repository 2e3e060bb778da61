/*
 * Load callback for the news fragment's first request that ignores whether data arrived and only
 * keeps the fragment it was given.
 */
package net.garredor.emergency.fragment;

import net.garredor.emergency.util.DataCallback;

class EmptyLoadCallback implements DataCallback {
    final NewsCenterListFragment fragment;

    EmptyLoadCallback(NewsCenterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(boolean hasData) {
    }
}
