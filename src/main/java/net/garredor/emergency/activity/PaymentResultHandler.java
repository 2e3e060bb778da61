/*
 * Checks the activity's stored resultStatus, not the response text. A value of 9000 commits the
 * sub account, and any other value shows a failure toast that includes the status.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import net.garredor.emergency.util.ResponseCallback;
import net.garredor.emergency.widget.ToastUtil;

class PaymentResultHandler implements ResponseCallback
{

    final AccountBalanceActivity owner;

    PaymentResultHandler(AccountBalanceActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onPostExecute(String result)
    {
        // resultStatus must be non-null when this runs, or equals throws NullPointerException.
        if (owner.resultStatus.equals("9000")) {
            owner.commitSubAccount();
        } else {
            // 判断resultStatus 为非“9000”则代表可能支付失败
            ToastUtil.show(owner.context, "支付失败:" + owner.resultStatus,
                    Toast.LENGTH_SHORT);
        }
    }
}
