/*
 * Handles a pick in the office list. It puts the choice in officeView, closes the popup and
 * reloads experts by the current specialty and the chosen office, but only when the office text
 * changed.
 */
package net.garredor.emergency.activity;

import android.view.View;
import android.widget.AdapterView;

class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final ExpertActivity activity;

    TitleItemClickListener(ExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String chosenOffice = parent.getItemAtPosition(position).toString();
        String previousOffice = activity.officeView.getText().toString();
        activity.officeView.setText(chosenOffice);
        activity.officePopup.dismiss();

        String specialtyString = activity.skillView.getText().toString();
        String specialtyId = "";
        // Unless the skill text equals the fixed literal, the specialty id is found one slot back,
        // because entry 0 of the name list has no id. For example, name index 2 gives
        // specialtyIds[1].
        if (!"\u533b\u751f\u4e13\u957f".equals(specialtyString)) {
            int specialtyIndex = activity.specialtyNames.indexOf(specialtyString);
            specialtyId = activity.specialtyIds.get(specialtyIndex - 1);
        }

        if (!previousOffice.equals(chosenOffice)) {
            int i = activity.officeNames.indexOf(chosenOffice);
            String officeId = "";
            // Choosing index 0 leaves officeId empty.
            if (i != 0)
                officeId = activity.officeIds.get(i - 1);
            activity.loadExperts(activity.context, specialtyId, officeId, new TitleSelectCallback(this));
        }

        activity.officeView.setText(chosenOffice);
        activity.officePopup.dismiss();
    }
}
