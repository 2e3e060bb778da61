/*
 * Click handler for an account row's send button: if the device reports the telephony feature it
 * asks the adapter to open the SMS composer for its bound user, otherwise it shows a toast saying
 * SMS is unavailable.
 */
package net.garredor.emergency.adapter;

import android.content.pm.PackageManager;
import android.view.View;

import net.garredor.emergency.bean.UserBean;
import net.garredor.emergency.widget.ToastUtil;

class SmsButtonListener implements View.OnClickListener {
    final SendAccountAdapter adapter;
    private final UserBean bean;

    SmsButtonListener(SendAccountAdapter adapter, UserBean user) {
        super();
        this.adapter = adapter;
        this.bean = user;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY)) {

            adapter.shareBySms(bean);
        } else {
            ToastUtil.show(adapter.context, "短信不可用！", 0);
        }
    }
}
