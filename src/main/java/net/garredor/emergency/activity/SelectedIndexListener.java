/*
 * Stores the tapped row's position in activity.selectedPayType and does nothing else, so a tap
 * only changes the index that field holds.
 */
package net.garredor.emergency.activity;

import android.view.View;
import android.widget.AdapterView;

class SelectedIndexListener implements AdapterView.OnItemClickListener {
    final PaymentConfirmActivity activity;

    SelectedIndexListener(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedPayType = position;
    }
}
