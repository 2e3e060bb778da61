/*
 * Click handler for one expert row of ExpertActivity's adapter. It stores that row's doctor name,
 * picture, user id, degree and price when it is built. On a click it puts them into a Bundle under
 * matching keys and opens ExpertInfoActivity through ActivityNavigator, using the outer activity's
 * context.
 */
package net.garredor.emergency.activity;

import android.os.Bundle;
import android.view.View;

import net.garredor.emergency.util.ActivityNavigator;

class ExpertClickListener implements View.OnClickListener {
    /**
     * Used only to reach parent.activity.context for navigation.
     */
    final ExpertActivity.ExpertAdapter parent;

    private final String doctorName;

    private final String pic;

    private final String userId;

    private final String medicaDegree;

    private final String price;

    ExpertClickListener(ExpertActivity.ExpertAdapter parent, String doctorName, String pic, String userId,
                        String medicaDegree, String price) {
        this.parent = parent;
        this.doctorName = doctorName;
        this.pic = pic;
        this.userId = userId;
        this.medicaDegree = medicaDegree;
        this.price = price;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new Bundle, so one launch never carries values from another row.
        Bundle data = new Bundle();
        data.putString("doctorName", this.doctorName);
        data.putString("pic", this.pic);
        data.putString("userId", this.userId);
        data.putString("medicaDegree", this.medicaDegree);
        data.putString("price", this.price);
        ActivityNavigator.startActivity(parent.activity.context, ExpertInfoActivity.class, data, true);
    }
}
