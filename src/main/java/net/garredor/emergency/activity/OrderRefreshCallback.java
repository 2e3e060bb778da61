/*
 * Ignores the reply and calls onPaySuccess with the activity's current orderNumber whenever a
 * response arrives.
 */
package net.garredor.emergency.activity;

import net.garredor.emergency.util.ResponseCallback;

class OrderRefreshCallback implements ResponseCallback {
    final ExpertPayActivity activity;

    OrderRefreshCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        activity.onPaySuccess(activity.orderNumber);
    }
}
