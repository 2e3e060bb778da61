/*
 * Opens a confirmation dialog when a downloaded item's delete control is tapped; only the positive
 * button acts, through ConfirmDeleteDialogListener, while the negative button just dismisses.
 */
package net.garredor.emergency.fragment;

import android.app.AlertDialog;
import android.view.View;

import net.garredor.emergency.download.DownloadBean;

class DeleteConfirmListener implements View.OnClickListener {
	final DownloadAccomplishFragment.DownloadAccomplishAdapter owner;
	private final DownloadBean bean;

	DeleteConfirmListener(DownloadAccomplishFragment.DownloadAccomplishAdapter owner, DownloadBean bean) {
		this.owner = owner;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(owner.context);
		alertDialog.setTitle("提示");
		alertDialog.setMessage("确定删除已下载动漫？");
		// The bean captured for this row is passed on, so the confirm action resets and deletes
		// that same item.
		alertDialog
				.setPositiveButton("确定",
						new ConfirmDeleteDialogListener(this, bean))
				.setNegativeButton("取消", null).show();

	}
}
