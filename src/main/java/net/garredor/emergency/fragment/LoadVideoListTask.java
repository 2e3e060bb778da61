/*
 * Loads the video list for EmergencyTongFragment. Off the UI thread it reads local rows, fetches a
 * remote list, merges that list into DownStatusProvider and re-queries. On the UI thread it then
 * binds the rows to the fragment's list. The fragment's dataLoaded flag is true from onPreExecute
 * until showVideos, marking a load in progress. The reLoad preference makes the merge wipe local
 * rows first, and showVideos clears it afterwards.
 */
package net.garredor.emergency.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.List;

import net.garredor.emergency.adapter.CursorHolder;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.util.PrefsUtil;

// 加载视频列表的异步任务
class LoadVideoListTask extends AsyncTask {
	/**
	 * The fragment whose cursor, adapter and views this task sets.
	 */
	final EmergencyTongFragment fragment;

	LoadVideoListTask(EmergencyTongFragment cEmergencyTongFragment) {
		this.fragment = cEmergencyTongFragment;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cursor is passed through as an Object because the task uses raw AsyncTask types.
		return fetchVideos();// 获取视频列表
	}

	@Override
	protected void onPostExecute(Object c) {
		super.onPostExecute(c);
		showVideos((Cursor) c);
    }

	/**
	 * Runs on the UI thread before doInBackground starts.
	 */
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.dataLoaded = true;
	};

	protected Cursor fetchVideos(Void... params) {
		// The limit 2 is appended to the sort clause, so at most two rows come back, ordered by
		// downloaded_flag desc, then jijiuorder asc.
		fragment.videoCursor = fragment.mainActivity.getContentResolver()
				.query(DownStatusProvider.getContentUri(fragment.mainActivity),
						null, null, null,
						"downloaded_flag desc,jijiuorder asc limit 2");
		// 服务端视频列表
		String url = "http://videoservice.example/api2/videolist?pageindex=1&pagesize=2";
		// The remote list is fetched before local rows are checked. A null result skips the merge
		// but does not drop local rows.
		List<DownloadBean> remoteTitles = fragment.dataLoader.fetchVideoListByUrl(url);
		if (fragment.videoCursor != null && fragment.videoCursor.moveToFirst()) {
			// When reLoad is set, every local row is deleted. existsById then fails for each
			// remote bean, so every bean is inserted fresh.
			if (PrefsUtil.getBoolean(fragment.mainActivity, "userInfo", "reLoad", false)) {
				// 需要重新加载时清空本地记录
				fragment.mainActivity.getContentResolver().delete(
						DownStatusProvider.getContentUri(fragment.mainActivity),
						null, null);
				Log.e("VideoList_Fragment", "重新加载视频列表");
			}
			// 与远程数据同步
			if (remoteTitles != null) {
				for (DownloadBean bean : remoteTitles) {
					// Upsert by _id: insertDownload for unknown ids, updateDownloadInfo for known
					// ones.
					if (!DownloadStatusHelper.existsById(fragment.mainActivity,
							bean._id)) {// 不存在
						DownloadStatusHelper.insertDownload(fragment.mainActivity, bean);
					} else {// 存在
						DownloadStatusHelper.updateDownloadInfo(
								fragment.mainActivity, bean);
					}
				}

				// 重新取数据
				fragment.videoCursor = fragment.mainActivity
						.getContentResolver()
						.query(DownStatusProvider
								.getContentUri(fragment.mainActivity), null,
								null, null,
								"downloaded_flag desc,jijiuorder asc limit 2");
			}
		} else if (remoteTitles != null) {
			// With no local rows but a remote list, every bean is inserted without an existence
			// check, after the optional wipe.
			if (PrefsUtil.getBoolean(fragment.mainActivity, "userInfo", "reLoad", false)) {
				// 需要重新加载时清空本地记录
				fragment.mainActivity.getContentResolver().delete(
						DownStatusProvider.getContentUri(fragment.mainActivity),
						null, null);
			}
			for (DownloadBean title : remoteTitles) {
				DownloadStatusHelper.insertDownload(fragment.mainActivity, title);
			}

			// The query is run again so the returned cursor includes the inserted rows, still
			// limited to two.
			fragment.videoCursor = fragment.mainActivity
					.getContentResolver()
					.query(DownStatusProvider
							.getContentUri(fragment.mainActivity), null, null,
							null, "downloaded_flag desc,jijiuorder asc limit 2");
		}
		// With no local rows and a null remote list, the result of the first query is returned
		// unchanged.
		return fragment.videoCursor;
	}

	protected void showVideos(Cursor c) {
		// Runs on the UI thread and ends the in-progress state set in onPreExecute.
		fragment.dataLoaded = false;// 结束刷新
		// Whether news is visible depends on hasNews, so the result depends on whether the
		// news task has already finished.
		if (c.moveToFirst()) {
			// CursorHolder takes the cursor and the loggedIn flag and becomes the list's adapter.
			fragment.cursorHolder = new CursorHolder(
					fragment.mainActivity, c, fragment.loggedIn);
			fragment.listView.setAdapter(fragment.cursorHolder);
			if (fragment.hasNews) {
				fragment.scrollView.setVisibility(View.VISIBLE);
				fragment.emptyView.setVisibility(View.GONE);
			} else {
				// 资讯列表没有数据
				fragment.scrollView.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
				// Videos exist but news does not, so the empty view with its reload layout
				// replaces the scroll view.
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.reloadLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// 视频列表没有数据
			fragment.scrollView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.reloadLayout.setVisibility(View.VISIBLE);
		}
		// reLoad is cleared after every display, so the wipe runs only on the first load after the
		// flag is set.
		PrefsUtil.putBoolean(fragment.mainActivity, "userInfo", "reLoad", false);
	}
}
