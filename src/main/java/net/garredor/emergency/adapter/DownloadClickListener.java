/*
 * Handles a tap on a downloaded-item row and picks an action from the user version, the vip flag,
 * the row's isfree value and its status. Every path that acts on the item runs the same status
 * switch; the branches differ in who reaches it. For versions 1 and 5, isfree must be 2, or else
 * an upgrade dialog appears. For other versions, vip users and rows with isfree 2 reach the
 * switch, and everyone else is sent to the account screen. The switch may post a video record,
 * start, queue, reset or pause a download through DownloadStatusHelper, or open the player.
 */
package net.garredor.emergency.adapter;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.garredor.emergency.activity.AccountInfoActivity;
import net.garredor.emergency.activity.PlayActivity;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.widget.ToastUtil;

class DownloadClickListener implements View.OnClickListener {
	private final DownloadBean bean;
	final CursorHolder adapter;

	DownloadClickListener(CursorHolder adapter, DownloadBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// The row is disabled at once and made clickable again 150 ms later on the adapter's
		// handler, so a quick double tap triggers only one action.
		v.setClickable(false);
		adapter.handler.postDelayed(new EnableClickRunnable(this, v), 150);
		
		// userVersion is the value the adapter read during its last getView, not a fresh read of
		// preferences.
		if ((adapter.userVersion == 5) || (adapter.userVersion == 1)) {
			if (bean.isfree == 2) {
				switch (bean.status) {
				// Status 0 posts a record of type 2 and then falls on purpose into status 1's
				// start-or-queue step.
				case 0: {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", "2");
					params.put("id", String.valueOf(bean._id));
					adapter.postVideoRecord(params);
				}
					// falls through
				case 1: {
					int count = DownloadStatusHelper
							.countDownloading(adapter.context);
					// At most two downloads run together. If two or more are already counted, this
					// item is paused by path and reported as queued; otherwise its download
					// starts.
					if (count >= 2) {
						DownloadStatusHelper.pauseByPath(
								adapter.context,
								bean.path);
						ToastUtil.show(adapter.context,
								"加入等待队列", Toast.LENGTH_SHORT);
					} else {
						DownloadStatusHelper.startDownload(adapter.context, bean);
					}
				}
					break;
				case 2:
					// Status 2 resets the item by its path and shows a toast.
					DownloadStatusHelper.resetStatusByPath(
							adapter.context,
							bean.path);
					ToastUtil.show(adapter.context,
							"从等待队列中移除", Toast.LENGTH_SHORT);
					break;
				case 3:
					// Status 3 sets the item to waiting by its id and shows a toast.
					DownloadStatusHelper.setStatusWaiting(adapter.context,
							bean._id);
					ToastUtil.show(adapter.context,
							"暂停", Toast.LENGTH_SHORT);
					break;
				case 4:
					// Status 4 offers a redownload when DownloadStatusHelper says the file must be
					// fetched again. Otherwise it posts a type 1 record and opens PlayActivity,
					// with the stored file path passed as "url".
					if (DownloadStatusHelper.needsDownload(
							adapter.context, bean)) {
						adapter.showRedownloadDialog(bean);
					} else {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("type", "1");
						params.put("id", String.valueOf(bean._id));
						adapter.postVideoRecord(params);
						Bundle mBundle = new Bundle();
						mBundle.putString("name", bean.name);
						mBundle.putLong("size", bean.size);
						mBundle.putString("url", bean.filepath);
						mBundle.putString("imgUrl", bean.img);
						mBundle.putInt("from", PlayActivity.SOURCE_ONLINE);
						ActivityNavigator.startActivity(adapter.context,
								PlayActivity.class, mBundle, false);
					}
					break;
				default:
					break;
				}
			} else {
				// For versions 1 and 5, a row whose isfree is not 2 only gets an upgrade prompt.
				// Its positive button runs UpgradeClickListener, and the negative one just closes
				// the dialog.
				AlertDialog.Builder upgradeDialog = new AlertDialog.Builder(
						adapter.context);
				upgradeDialog.setTitle("提示");
				upgradeDialog.setMessage("升级到家庭版可观看全部动漫 ");
				upgradeDialog.setPositiveButton("马上升级",
						new UpgradeClickListener(this)).setNegativeButton(
						"取消", null).show();
			}
		} else if (adapter.vip || bean.isfree == 2) {
			switch (bean.status) {
			case 0: {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("type", "2");
				params.put("id", String.valueOf(bean._id));
				adapter.postVideoRecord(params);
			}
				// falls through
			case 1: {
				int count = DownloadStatusHelper
						.countDownloading(adapter.context);
				if (count >= 2) {
					DownloadStatusHelper.pauseByPath(
							adapter.context,
							bean.path);
					ToastUtil.show(adapter.context,
							"加入等待队列", Toast.LENGTH_SHORT);
				} else {
					DownloadStatusHelper.startDownload(adapter.context, bean);
				}
			}
				break;
			case 2:
				DownloadStatusHelper.resetStatusByPath(
						adapter.context,
						 bean.path);
				ToastUtil.show(adapter.context,
						"从等待队列中移除", Toast.LENGTH_SHORT);
				break;
			case 3:
				DownloadStatusHelper.setStatusWaiting(adapter.context,
						bean._id);
				ToastUtil.show(adapter.context,
						"暂停", Toast.LENGTH_SHORT);
				break;
			case 4:
				if (DownloadStatusHelper.needsDownload(
						adapter.context, bean)) {
					adapter.showRedownloadDialog(bean);
				} else {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", "1");
					params.put("id", String.valueOf(bean._id));
					adapter.postVideoRecord(params);

					Bundle mBundle = new Bundle();
					mBundle.putString("name", bean.name);
					mBundle.putLong("size", bean.size);
					mBundle.putString("url", bean.filepath);
					mBundle.putString("imgUrl", bean.img);
					mBundle.putInt("from", PlayActivity.SOURCE_ONLINE);
					ActivityNavigator.startActivity(adapter.context,
							PlayActivity.class, mBundle, false);
				}
				break;
			default:
				
				break;
			}
		} else {// need open
			if (bean.isfree == 2) {
				switch (bean.status) {
				case 0: {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", "2");
					params.put("id", String.valueOf(bean._id));
					adapter.postVideoRecord(params);
				}
					// falls through
				case 1: {
					int count = DownloadStatusHelper
							.countDownloading(adapter.context);
					if (count >= 2) {
						DownloadStatusHelper.pauseByPath(
								adapter.context,
								bean.path);
						ToastUtil.show(adapter.context,
								"加入等待队列", Toast.LENGTH_SHORT);
					} else {
						DownloadStatusHelper.startDownload(adapter.context,
								bean);
					}
				}
					break;
				case 2:
					DownloadStatusHelper.resetStatusByPath(
							adapter.context,
							 bean.path);
					ToastUtil.show(adapter.context,
							"从等待队列中移除", Toast.LENGTH_SHORT);
					break;
				case 3:
					DownloadStatusHelper.setStatusWaiting(adapter.context,
							bean._id);
					ToastUtil.show(adapter.context,
							"暂停", Toast.LENGTH_SHORT);
					break;
				case 4:
					if (DownloadStatusHelper.needsDownload(adapter.context, bean)) {
						adapter.showRedownloadDialog(bean);
					} else {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("type", "1");
						params.put("id", String.valueOf(bean._id));
						adapter.postVideoRecord(params);

						Bundle mBundle3 = new Bundle();
						mBundle3.putString("name", bean.name);
						mBundle3.putLong("size", bean.size);
						mBundle3.putString("url", bean.filepath);
						mBundle3.putString("imgUrl", bean.img);
						mBundle3.putInt("from", PlayActivity.SOURCE_ONLINE);
						ActivityNavigator.startActivity(adapter.context, PlayActivity.class,
								mBundle3, false);
					}
					break;
				default:
					break;
				}
			}
			else {
				// Opens the account screen and records an analytics event named "gray_down" with
				// the item's name.
				ActivityNavigator.startActivity(adapter.context,
						AccountInfoActivity.class, false);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", bean.name);
				MobclickAgent.onEvent(adapter.context, "gray_down", map);
			}
		}
	}

}
