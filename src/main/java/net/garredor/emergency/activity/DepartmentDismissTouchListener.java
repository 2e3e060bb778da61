/*
 * Closes the activity's skill popup when a touch falls outside it and returns true to consume that
 * event; every other touch returns false, so normal handling continues.
 */
package net.garredor.emergency.activity;

import android.view.MotionEvent;
import android.view.View;

class DepartmentDismissTouchListener implements View.OnTouchListener {
    final ExpertActivity activity;

    DepartmentDismissTouchListener(ExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_OUTSIDE && activity.skillPopup.isShowing()) {
            activity.skillPopup.dismiss();
            return true;
        }
        return false;
    }
}
