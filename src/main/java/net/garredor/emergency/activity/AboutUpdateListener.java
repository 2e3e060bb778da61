/*
 * Handles the result of an update check started from AboutActivity. Statuses 0 to 3 each close the
 * activity's progress dialog, and statuses 1 to 3 also show a short toast. Any other status does
 * nothing, so the dialog stays open.
 */
package net.garredor.emergency.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import net.garredor.emergency.widget.ToastUtil;

/**
 * 友盟监听升级版本
 */
class AboutUpdateListener implements UmengUpdateListener {
	/**
	 * Held so that each branch can dismiss this activity's dialog and use it as the toast context.
	 */
	final AboutActivity activity;
	AboutUpdateListener(AboutActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: // has update
			activity.dismissProgressDialog();
			break;
		case 1: // has no update
			activity.dismissProgressDialog();
			ToastUtil.show(activity, "当前已是最新版本", Toast.LENGTH_SHORT);
			break;
		case 2: // none wifi
			activity.dismissProgressDialog();
			ToastUtil.show(activity, "没有wifi连接， 只在wifi下更新",
					Toast.LENGTH_SHORT);
			break;
		case 3: // time out
			activity.dismissProgressDialog();
			ToastUtil.show(activity, "检查网络连接",
					Toast.LENGTH_SHORT);
			break;
		}
	}
}
