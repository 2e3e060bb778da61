/*
 * Callback for the call request that PhoneCallActivity starts; onPostExecute ignores the response,
 * so the reply changes nothing.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class CallRandomCallback implements ResponseCallback {
    final PhoneCallActivity activity;

    CallRandomCallback(PhoneCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String response) {
    }
}
