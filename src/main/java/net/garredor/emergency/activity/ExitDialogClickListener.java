/*
 * Closes the dialog, drops MainActivity's removedDialogBuilder reference by setting it to null,
 * and then finishes the activity.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener
{
    final MainActivity owner;

    ExitDialogClickListener(MainActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.removedDialogBuilder = null;
        owner.finish();

    }
}
