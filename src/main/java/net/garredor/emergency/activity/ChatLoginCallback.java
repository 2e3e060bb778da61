/*
 * Receives the outcome of a chat login through the EMCallBack interface; success, progress and
 * error are all accepted and ignored, so MainActivity is left untouched.
 */
package net.garredor.emergency.activity;

import com.easemob.EMCallBack;

class ChatLoginCallback implements EMCallBack
{
    final MainActivity owner;

    ChatLoginCallback(MainActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onSuccess()
    {
    }

    @Override
    public void onProgress(int progress, String status)
    {
    }

    @Override
    public void onError(int code, String message)
    {
    }
}
