/*
 * Runs for a connection state listener and maps an error code to a dialog: -1023 shows the
 * account-removed dialog, -1014 shows the conflict dialog, and any other code does nothing.
 */
package net.garredor.emergency.activity;

class ErrorCodeHandler implements Runnable
{
    final MainActivity.ConnectionStateListener owner;
    private final int code;

    ErrorCodeHandler(MainActivity.ConnectionStateListener
                             connectionStateListener, int code) {
        this.owner = connectionStateListener;
        this.code = code;
    }

    @Override
    public void run()
    {
        if (code == -1023) {
            owner.activity.showAccountRemovedDialog();
        } else if (code == -1014) {
            owner.activity.showConflictDialog();
        }
    }
}
