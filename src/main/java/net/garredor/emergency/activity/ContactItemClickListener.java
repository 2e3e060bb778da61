/*
 * Passes the tapped row's position to ContactPickerActivity.selectUser, which returns that
 * contact's username to the caller and closes the picker.
 */
package net.garredor.emergency.activity;

import android.view.View;
import android.widget.AdapterView;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactPickerActivity activity;

    ContactItemClickListener(ContactPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectUser(position);
    }
}
