/*
 * Handles the negative button of the give-up dialog; onClick does nothing, so the dialog just
 * closes and the evaluation goes on.
 */
package net.garredor.emergency.adapter;

import android.content.DialogInterface;

class DialogCancelListener
        implements DialogInterface.OnClickListener {
    final EvaluatingAdapter2.ButtonClickListener parent;

    DialogCancelListener(EvaluatingAdapter2.ButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
