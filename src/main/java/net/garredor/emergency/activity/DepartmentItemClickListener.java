/*
 * Handles a pick in the specialty list. It puts the choice in skillView, closes the popup and
 * reloads experts by the chosen specialty and the current office, but only when the specialty text
 * changed.
 */
package net.garredor.emergency.activity;

import android.view.View;
import android.widget.AdapterView;

class DepartmentItemClickListener implements AdapterView.OnItemClickListener {
    final ExpertActivity activity;

    DepartmentItemClickListener(ExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String chosenSpecialty = parent.getItemAtPosition(position).toString();
        String previousSpecialty = activity.skillView.getText().toString();
        activity.skillView.setText(chosenSpecialty);
        activity.skillPopup.dismiss();

        String officeString = activity.officeView.getText().toString();
        String officeId = "";
        // Unless the office text equals the fixed literal, the office id is found by name one slot
        // back, because entry 0 of the name list has no id. For example, name index 3 maps to
        // officeIds[2].
        if (!"\u9009\u62e9\u79d1\u5ba4".equals(officeString)) {
            int officeIndex = activity.officeNames.indexOf(officeString);
            officeId = activity.officeIds.get(officeIndex - 1);
        }

        if (!previousSpecialty.equals(chosenSpecialty)) {
            int index = activity.specialtyNames.indexOf(chosenSpecialty);
            String skillId = "";
            // Choosing the entry at index 0 leaves skillId empty.
            if (index != 0) skillId = activity.specialtyIds.get(index - 1);

            activity.loadExperts(activity.context, skillId, officeId, new DepartmentSelectCallback(this));
        }
    }
}
