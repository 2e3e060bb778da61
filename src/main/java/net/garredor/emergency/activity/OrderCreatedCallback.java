/*
 * After any non-null reply, opens ExpertOrderInfoActivity with a Bundle. It names
 * ExpertPayActivity as the source and carries the order number, the feedback content under
 * orderContent, the current date-time and the user id.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;

import net.garredor.emergency.util.DateTimeUtils;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.util.ResponseCallback;

class OrderCreatedCallback implements ResponseCallback {

    final ExpertPayActivity activity;


    OrderCreatedCallback(ExpertPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String result) {
        if (result != null) {
            Bundle data = new Bundle();
            data.putString("activity", "ExpertPayActivity");
            data.putString("orderNumber", activity.orderNumber);
            data.putString("orderContent", activity.feedbackContent);
            // This time comes from the device at this moment, not from the reply.
            data.putString("orderNumberDate", DateTimeUtils.getCurrentDateTime());
            data.putString("userId", activity.userId);
            ActivityNavigator.startActivity(activity.context, ExpertOrderInfoActivity.class, data, true);
        }
    }
}
