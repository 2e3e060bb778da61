/*
 * Handles a tap on a download list row and chooses between the account screen, the upgrade prompt
 * and the download actions driven by status. Access depends on the user level read in the adapter,
 * the adapter's member flag and the item's isfree value. Once access is allowed, the item's status
 * picks one action: start or queue, remove from the queue, set waiting, play the file or offer a
 * redownload. Starting is capped, so when two or more items are already downloading the new one is
 * queued instead. Record submissions go through the adapter's submitRecord.
 */
package net.garredor.emergency.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.util.ActivityNavigator;
import net.garredor.emergency.widget.ToastUtil;

class DownloadItemClickListener2 implements View.OnClickListener {
    final DownloadListAdapter adapter;
    private final DownloadBean bean;

    DownloadItemClickListener2(DownloadListAdapter downloadListAdapter, DownloadBean downloadBean) {
        this.adapter = downloadListAdapter;
        this.bean = downloadBean;
    }

    @Override
    public void onClick(View view) {
        // The row is disabled for 150 ms and then re-enabled by ReEnableClickRunnable on the
        // adapter's handler, so a quick double tap can't run the status action twice.
        view.setClickable(false);
        this.adapter.handler.postDelayed(new ReEnableClickRunnable(this, view), 150);
        // Levels other than 5 and 1 come here; levels 5 and 1 take the isfree-based branches
        // further down.
        if (this.adapter.userLevel != 5 && this.adapter.userLevel != 1) {
            // Inside this branch userLevel is never 5, so non-members go to the account screen
            // unless the item's isfree is 2. For example, isMember false with isfree 1 opens the
            // account screen and sends an analytics event that carries the item name.
            if (!this.adapter.isMember && (this.bean.isfree != 2 || this.adapter.userLevel == 5)) {
                ActivityNavigator.startActivity(this.adapter.context, AccountInfoActivity.class, false);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", this.bean.name);
                // Reports a gray_down event with the item name through the analytics agent.
                MobclickAgent.onEvent(this.adapter.context, "gray_down", hashMap);
            } else {
                Log.e("VideoDetails", String.valueOf(this.bean.isfree));
                // Statuses 0 and 1 leave the switch and reach the start-or-queue step below.
                // Statuses 2, 3 and 4 finish inside it and return, and unknown values do nothing.
                switch (this.bean.status) {
                    // Status 0 first submits a record of type 2 with the item id, then starts or
                    // queues the download.
                    case 0: {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("type", "2");
                        hashMap.put("id", String.valueOf(this.bean._id));
                        this.adapter.submitRecord(hashMap);
                        break;
                    }
                    case 1:
                        break;
                    // Status 2 resets the stored status for this path and shows a toast; no
                    // download is started.
                    case 2:
                        DownloadStatusHelper.resetStatusByPath(this.adapter.context, this.bean.path);
                        ToastUtil.show(this.adapter.context, "从等待队列中移除", 0);
                        return;
                    // Status 3 sets the item to waiting by id and shows a toast; the return skips
                    // the start step.
                    case 3:
                        DownloadStatusHelper.setStatusWaiting(this.adapter.context, this.bean._id);
                        ToastUtil.show(this.adapter.context, "暂停", 0);
                        return;
                    // Status 4: if needsDownload returns false, a type 1 record is sent and
                    // PlayActivity opens with the name, the size, the file path as url, the cover
                    // image and the online source flag. Otherwise the user is asked whether to
                    // download again.
                    case 4:
                        if (!DownloadStatusHelper.needsDownload(this.adapter.context, this.bean)) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("type", "1");
                            hashMap.put("id", String.valueOf(this.bean._id));
                            this.adapter.submitRecord(hashMap);
                            Bundle bundle = new Bundle();
                            bundle.putString("name", this.bean.name);
                            bundle.putLong("size", this.bean.size);
                            bundle.putString("url", this.bean.filepath);
                            bundle.putInt("from", PlayActivity.SOURCE_ONLINE);
                            bundle.putString("imgUrl", this.bean.img);
                            ActivityNavigator.startActivity(this.adapter.context, PlayActivity.class, bundle, false);
                            return;
                        }
                        this.adapter.showRedownloadDialog(this.bean);
                        return;
                    default:
                        return;
                }
                // At most two downloads run at once. With a count of 2 or more, the item is paused
                // by path and a queue toast is shown; with a count of 1, it starts right away.
                if (DownloadStatusHelper.countDownloading(this.adapter.context) >= 2) {
                    DownloadStatusHelper.pauseByPath(this.adapter.context, this.bean.path);
                    ToastUtil.show(this.adapter.context, "加入等待队列", 0);
                } else {
                    DownloadStatusHelper.startDownload(this.adapter.context, this.bean);
                }
            }
        } else if (this.bean.isfree == 2) {
            switch (this.bean.status) {
                case 0: {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", "2");
                    hashMap.put("id", String.valueOf(this.bean._id));
                    this.adapter.submitRecord(hashMap);
                    break;
                }
                case 1:
                    break;
                case 2:
                    DownloadStatusHelper.resetStatusByPath(this.adapter.context, this.bean.path);
                    ToastUtil.show(this.adapter.context, "从等待队列中移除", 0);
                    return;
                case 3:
                    DownloadStatusHelper.setStatusWaiting(this.adapter.context, this.bean._id);
                    ToastUtil.show(this.adapter.context, "暂停", 0);
                    return;
                case 4:
                    if (!DownloadStatusHelper.needsDownload(this.adapter.context, this.bean)) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("type", "1");
                        hashMap.put("id", String.valueOf(this.bean._id));
                        this.adapter.submitRecord(hashMap);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", this.bean.name);
                        bundle.putLong("size", this.bean.size);
                        bundle.putString("url", this.bean.filepath);
                        bundle.putString("imgUrl", this.bean.img);
                        bundle.putInt("from", PlayActivity.SOURCE_ONLINE);
                        ActivityNavigator.startActivity(this.adapter.context, PlayActivity.class, bundle, false);
                        return;
                    }
                    this.adapter.showRedownloadDialog(this.bean);
                    return;
                default:
                    return;
            }
            // Uses the same two-download cap as the branch above.
            if (DownloadStatusHelper.countDownloading(this.adapter.context) >= 2) {
                DownloadStatusHelper.pauseByPath(this.adapter.context, this.bean.path);
                ToastUtil.show(this.adapter.context, "加入等待队列", 0);
            } else {
                DownloadStatusHelper.startDownload(this.adapter.context, this.bean);
            }
        } else if (this.bean.isfree != 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
            builder.setTitle("提示");
            builder.setMessage("升级到家庭版可观看全部动漫 ");
            builder.setPositiveButton("马上升级", new UpgradePaymentClickListener(this)).setNegativeButton("取消", null).show();
        } else if (this.adapter.isMember) {
            switch (this.bean.status) {
                case 0: {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", "2");
                    hashMap.put("id", String.valueOf(this.bean._id));
                    this.adapter.submitRecord(hashMap);
                    break;
                }
                case 1:
                    break;
                case 2:
                    DownloadStatusHelper.resetStatusByPath(this.adapter.context, this.bean.path);
                    ToastUtil.show(this.adapter.context, "从等待队列中移除", 0);
                    return;
                case 3:
                    DownloadStatusHelper.setStatusWaiting(this.adapter.context, this.bean._id);
                    ToastUtil.show(this.adapter.context, "暂停", 0);
                    return;
                case 4:
                    if (!DownloadStatusHelper.needsDownload(this.adapter.context, this.bean)) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("type", "1");
                        hashMap.put("id", String.valueOf(this.bean._id));
                        this.adapter.submitRecord(hashMap);
                        Bundle bundle = new Bundle();
                        bundle.putString("name", this.bean.name);
                        bundle.putLong("size", this.bean.size);
                        bundle.putString("url", this.bean.filepath);
                        bundle.putInt("from", PlayActivity.SOURCE_ONLINE);
                        bundle.putString("imgUrl", this.bean.img);
                        ActivityNavigator.startActivity(this.adapter.context, PlayActivity.class, bundle, false);
                        return;
                    }
                    this.adapter.showRedownloadDialog(this.bean);
                    return;
                default:
                    return;
            }
            if (DownloadStatusHelper.countDownloading(this.adapter.context) >= 2) {
                DownloadStatusHelper.pauseByPath(this.adapter.context, this.bean.path);
                ToastUtil.show(this.adapter.context, "加入等待队列", 0);
            } else {
                DownloadStatusHelper.startDownload(this.adapter.context, this.bean);
            }
        } else {
            ActivityNavigator.startActivity(this.adapter.context, AccountInfoActivity.class, false);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("name", this.bean.name);
            MobclickAgent.onEvent(this.adapter.context, "gray_down", hashMap);
        }
    }
}
