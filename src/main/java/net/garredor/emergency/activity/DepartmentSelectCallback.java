/*
 * Data callback passed to loadExperts after a specialty pick; its onDataLoaded is empty, so the
 * load result triggers nothing here.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.DataCallback;

class DepartmentSelectCallback implements DataCallback {
    final DepartmentItemClickListener activity;

    DepartmentSelectCallback(DepartmentItemClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(boolean empty) {

    }
}
