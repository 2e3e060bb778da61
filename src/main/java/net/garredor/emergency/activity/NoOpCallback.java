/*
 * A PaymentConfirmActivity callback whose onPostExecute does nothing, so any response passed to it
 * is discarded.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class NoOpCallback implements ResponseCallback {
    final PaymentConfirmActivity activity;

    NoOpCallback(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
    }
}
