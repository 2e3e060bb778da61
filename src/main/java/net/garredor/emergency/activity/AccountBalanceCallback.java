/*
 * Response callback for an account balance request: when the request completes it shows a short
 * toast on the activity's context and then asks the activity to commit the sub-account.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class AccountBalanceCallback implements ResponseCallback {
    final AccountBalanceActivity activity;

    AccountBalanceCallback(AccountBalanceActivity accountBalanceActivity) {
        this.activity = accountBalanceActivity;
    }

    @Override
    public void onPostExecute(String str) {
        ToastUtil.show(this.activity.context, "回调成功", 0);
        this.activity.commitSubAccount();
    }
}
