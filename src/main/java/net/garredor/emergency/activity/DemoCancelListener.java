/*
 * Gives Demo a dialog cancel listener whose onCancel is empty, so cancelling runs no extra code.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;

class DemoCancelListener implements DialogInterface.OnCancelListener {
	final Demo activity;
	DemoCancelListener(Demo activity) {this.activity = activity;}

	@Override
	public void onCancel(DialogInterface dialog) {}
}
