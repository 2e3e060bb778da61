/*
 * Handles the positive button of the upgrade prompt. When NetworkUtil reports a usable network, it
 * opens PaymentConfirmActivity with price extras chosen from the user version stored in
 * preferences.
 */
package net.garredor.emergency.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import net.garredor.emergency.activity.PaymentConfirmActivity;
import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;

class UpgradeClickListener implements DialogInterface.OnClickListener {
	final DownloadClickListener parent;

	UpgradeClickListener(DownloadClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If NetworkUtil reports no network, the click does nothing.
		if (NetworkUtil.checkNetwork(parent.adapter.context, true)) {
			Intent intent = new Intent();

			intent.setClass(parent.adapter.context,
					PaymentConfirmActivity.class);

			Context appContext = AppApplication.getInstance();
			// Read through the application instance from the same preference the adapter uses; it
			// defaults to 0 when unset.
			int versionType = PrefsUtil.getInt(appContext,
					"userInfo", "ver", 0);
			
			
			// Version 1 gets a discount of 0.00 and a total of 60.00. Any other version, including
			// the default 0, gets 10.00 off for a total of 50.00. PRICE is 60.00 in both cases.
			if (versionType == 1) {
				intent.putExtra("DISCOUNT", "0.00");
				intent.putExtra("TOTAL_PRICE", "60.00");
			} else {
				intent.putExtra("DISCOUNT", "10.00");
				intent.putExtra("TOTAL_PRICE", "50.00");
			}
			intent.putExtra("PRICE", "60.00");
			intent.putExtra("NUMBER", "1");
			intent.putExtra("ISSTUDENT", true);
			intent.putExtra("ACCOUNT", PrefsUtil.getAccount());

			parent.adapter.context.startActivity(intent);
		}

	}

}
