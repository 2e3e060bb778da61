/*
 * Handles a tap on a completed-download row. While the manage button reads 操作, a download in
 * status 4 opens in PlayActivity with its name, size and file path. In any other button state, the
 * tap toggles the row's checkbox and adds the bean to, or removes it from, the activity's
 * selectedItems, keyed by name.
 */
package net.garredor.emergency.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import net.garredor.emergency.download.DownloadBean;

class DownloadItemClickListener implements View.OnClickListener
{
    final ManagerActivity.CompletedAdapter owner;
    private final DownloadBean bean;
    private final CheckBox checkBox;

    DownloadItemClickListener(ManagerActivity.CompletedAdapter completedAdapter, DownloadBean downloadBean, CheckBox cBox) {
        owner = completedAdapter;
        bean = downloadBean;
        checkBox = cBox;
    }

    @Override
    public void onClick(View v)
    {

        // The button text acts as the mode switch: an exact match means browse mode, and anything
        // else means selection mode.
        if (owner.activity.manageButton
                .getText().toString().equals("操作")) {
            // Only status 4 is handled; in browse mode, taps on rows with any other status do
            // nothing.
            switch (bean.status) {
                case 4:
                    Intent intent = new Intent(owner.activity,
                            PlayActivity.class);
                    intent.putExtra("name", bean.name);
                    intent.putExtra("size", bean.size);
                    intent.putExtra("url", bean.filepath);
                    intent.putExtra("from", PlayActivity.SOURCE_DOWNLOAD);
                    owner.activity.startActivity(intent);
                    break;
            }
        } else {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                // Beans are keyed by name, so two downloads with the same name share one selection
                // entry.
                if (owner.activity.selectedItems.containsKey(bean.name)) {
                    owner.activity.selectedItems.remove(bean.name);
                }
            } else {
                checkBox.setChecked(true);
                owner.activity.selectedItems.put(bean.name, bean);
            }
        }
    }

}
