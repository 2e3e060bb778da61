/*
 * Sleeps 250 ms on a background thread, then calls showControllerTemporarily on the UI thread from
 * onPostExecute, so the controller appears after a delay without blocking the main thread.
 */
package net.garredor.emergency.activity;

import android.os.AsyncTask;
import android.os.SystemClock;

class DelayTask extends AsyncTask<Void, Void, Void> {
    final PlayActivity activity;

    DelayTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SystemClock.sleep(250);
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        super.onPostExecute(result);
        activity.showControllerTemporarily();
    }
}
