/*
 * Handles a tap on one row of the downloading list. It acts on the status that was copied into the
 * row's DownloadBean when the row was last drawn.
 */
package net.garredor.emergency.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import net.garredor.emergency.activity.PlayActivity;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.widget.ToastUtil;
import net.garredor.emergency.download.DownStatusProvider;

class DownloadItemClickListener implements OnClickListener {
	final DownloadingFragment.DownloadingAdapter adapter;
	private final DownloadBean bean;

	DownloadItemClickListener(DownloadingFragment.DownloadingAdapter adapter, DownloadBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		// Statuses other than 1, the finished status and 3 match no case, so the tap has no
		// effect.
		switch (bean.status) {// 根据具体状态点击可作出不同的响应
		case 1://暂停状态 点击开始下载
			// The buttons switch to pause-all before the start-or-queue decision, so they switch
			// even when the item is only queued.
			adapter.btnProceedAll.setVisibility(View.GONE);
			adapter.btnPauseAll.setVisibility(View.VISIBLE);

			// 下载
			if (DownloadStatusHelper.countDownloading(adapter.getFragment().context) >= 2) {// 加入队列等待
				DownloadStatusHelper.pauseByPath(adapter.getFragment().context, bean.path);
				ToastUtil.show(adapter.getFragment().context, "加入等待队列", 0);
			} else {
				DownloadStatusHelper.startDownload(adapter.getFragment().context, bean);
			}
			break;
		case DownStatusProvider.STATUS_FINISHED://下载完成 点击开始播放
			Intent playIntent = new Intent(adapter.getFragment().context,
					PlayActivity.class);
			playIntent.putExtra("name", bean.name);
			playIntent.putExtra("size", bean.size);
			// The player gets the local filepath as its url, not the remote path.
			playIntent.putExtra("url", bean.filepath);
			playIntent.putExtra("from", PlayActivity.SOURCE_DOWNLOAD);
			adapter.getFragment().startActivity(playIntent);
			break;
		case 3://正在下载 点击暂停下载
			// This case matches the row by _id, while the queueing case above matches it by path.
			DownloadStatusHelper.setStatusWaiting(adapter.getFragment().context,
					bean._id);
			ToastUtil.show(adapter.getFragment().context, "暂停", 0);
			break;
		}
	}
}
