/*
 * Confirm button of the upgrade prompt: when the network check passes, it opens the payment
 * confirmation screen with a price of 60.00, quantity 1, the student flag and the stored account.
 */
package net.garredor.emergency.activity;

import android.content.DialogInterface;
import android.content.Intent;

import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.NetworkUtil;
import net.garredor.emergency.util.PrefsUtil;

class UpgradePaymentClickListener implements DialogInterface.OnClickListener {
    final DownloadItemClickListener2 parent;

    UpgradePaymentClickListener(DownloadItemClickListener2 downloadListHolder) {
        this.parent = downloadListHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtil.checkNetwork(this.parent.adapter.context, true)) {
            Intent intent = new Intent(this.parent.adapter.context, PaymentConfirmActivity.class);
            // User level 1 gets no discount and pays 60.00. Any other level gets 10.00 off and
            // pays 50.00, so the total always equals the price minus the discount.
            if (PrefsUtil.getInt(AppApplication.getInstance(), "userInfo", "ver", 0) == 1) {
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
            this.parent.adapter.context.startActivity(intent);
        }
    }
}
