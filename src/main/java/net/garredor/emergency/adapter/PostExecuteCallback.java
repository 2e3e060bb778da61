/*
 * Response callback for the give-up request sent by DialogOkListener; onPostExecute ignores the
 * result, so the response has no effect.
 */
package net.garredor.emergency.adapter;

import net.garredor.emergency.util.ResponseCallback;

class PostExecuteCallback implements ResponseCallback {
    final DialogOkListener dialogListener;

    PostExecuteCallback(DialogOkListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onPostExecute(String result) {
    }
}
