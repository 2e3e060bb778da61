/*
 * After a response arrives, starts payment according to the activity's selectedPayType: 0 calls
 * payWithAlipay, 1 calls payWithWeixin, and any other value does nothing. The response text itself
 * is never read.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class PaymentStepCallback implements ResponseCallback
{
    final PaymentConfirmActivity owner;

    PaymentStepCallback(PaymentConfirmActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onPostExecute(String result)
    {
        switch (owner.selectedPayType) {
            case 0:
                owner.payWithAlipay();
                break;
            case 1:
                owner.payWithWeixin();
                break;
            default:
                break;
        }
    }
}
