/*
 * When a touch falls outside while the activity's skill popup is showing, closes the office popup
 * and consumes the event; all other touches return false.
 */
package net.garredor.emergency.activity;

import android.view.MotionEvent;
import android.view.View;

class TitleDismissTouchListener implements View.OnTouchListener {
    final ExpertActivity activity;

    TitleDismissTouchListener(ExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_OUTSIDE && activity.skillPopup.isShowing()) {
            activity.officePopup.dismiss();
            return true;
        }
        return false;
    }
}
