/*
 * Toggles the controller popup on a tap. ACTION_DOWN returns true so this view also receives the
 * matching ACTION_UP. On ACTION_UP the controller is hidden if its popup is showing and shown
 * otherwise. Every other action returns false.
 */
package net.garredor.emergency.activity;

import android.view.MotionEvent;
import android.view.View;

class ControlsTouchListener implements View.OnTouchListener {
    final PlayActivity activity;

    ControlsTouchListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;

            case MotionEvent.ACTION_UP:
                if (activity.controllerPopup.isShowing()) {
                    activity.hideController();
                } else {
                    activity.showController();
                }
                return true;
        }

        return false;
    }
}
