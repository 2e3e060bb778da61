/*
 * Consumes ACTION_DOWN and ACTION_UP without acting on them, so those touches stop at this view;
 * every other action returns false and is not consumed.
 */
package net.garredor.emergency.activity;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
    final PlayActivity activity;

    PassThroughTouchListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                return true;
            default:
                return false;
        }
    }
}
