package net.garredor.emergency.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies an office choice and reloads experts filtered by office and specialty.
 */
class TitleItemClickListener implements AdapterView.OnItemClickListener {
    final ExpertActivity activity;

    TitleItemClickListener(ExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String str = parent.getItemAtPosition(position).toString();
        String office = activity.officeView.getText().toString();
        activity.officeView.setText(str);
        activity.officePopup.dismiss();

        String specialtyString = activity.skillView.getText().toString();
        String specialtyId = "";
        if (!"\u533b\u751f\u4e13\u957f".equals(specialtyString)) {
            // Specialty names carry a leading placeholder, so id index is name index minus one.
            int specialtyIndex = activity.expertNames.indexOf(specialtyString);
            specialtyId = activity.expertIds.get(specialtyIndex - 1);
        }

        if (!office.equals(str)) {
            int i = activity.officeNames.indexOf(str);
            String id2 = "";
            if (i != 0)
                id2 = activity.officeIds.get(i - 1);
            activity.loadExperts(activity.context, specialtyId, id2, new TitleSelectCallback(this));
        }

        activity.officeView.setText(str);
        activity.officePopup.dismiss();
    }
}
