/*
 * Wraps ProgressDialog.show, which creates and shows the dialog. The dialog is returned so the
 * caller can dismiss it later.
 */
package net.garredor.emergency.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows a progress dialog.
 */
public class DialogUtil {

	public static ProgressDialog showProgressDialog(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
