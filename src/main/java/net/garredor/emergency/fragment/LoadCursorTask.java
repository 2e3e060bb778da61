/*
 * Loads the video list for VideoListFragment off the main thread: the background step merges the
 * loader's default video list into the download-status content provider, and the main-thread step
 * shows the resulting cursor in the list. The fragment's loading flag is set before the query and
 * cleared when results arrive, so loadVideos does not start a second task in between. The stored
 * "reLoad" preference decides whether existing rows are wiped first, and it is cleared after each
 * load.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.List;

import net.garredor.emergency.R;
import net.garredor.emergency.adapter.CursorHolder;
import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.download.DownloadBean;
import net.garredor.emergency.download.DownloadStatusHelper;
import net.garredor.emergency.util.PrefsUtil;

class LoadCursorTask extends AsyncTask {
	final VideoListFragment owner;
	private final Context context;

	LoadCursorTask(VideoListFragment owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds because loadVideos passes a Void[] as the varargs array.
		return queryVideos((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResults((Cursor)result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread inside execute(), so a second loadVideos call made right away
		// already sees the flag.
		owner.loading = true;
		owner.listView.setVisibility(View.GONE);
	}
	
	protected Cursor queryVideos(Void... voids) {
		// Runs on the background thread and stores the cursor straight into the fragment, where
		// onDestroy closes it.
		owner.videoCursor = context.getContentResolver().query(DownStatusProvider.getContentUri(context), null,
				null, null, "isfree desc,downloaded_flag desc,jijiuorder asc");
		List<DownloadBean> videos = owner.videoListLoader.fetchDefaultVideoList();
		// A null or empty provider table takes the else branch, which only inserts.
		if (owner.videoCursor != null && owner.videoCursor.moveToFirst()) {
			// 如果需要重新加载则删除之前的所有列表内容
			if (videos != null && PrefsUtil.getBoolean(context, "userInfo", "reLoad", false)) {
				context.getContentResolver().delete(DownStatusProvider.getContentUri(context), null, null);
				Log.e("VideoList_Fragment", "重新加载视频列表");
			}

			if (videos != null ) {
				for (DownloadBean bc : videos) {
					boolean hasFile = DownloadStatusHelper.existsById(context, bc._id);
					if (!hasFile) {
						DownloadStatusHelper.insertDownload(context, bc);
					} else {
						DownloadStatusHelper.updateDownloadInfo(context, bc);
					}
				}
				// Queried again after the writes so the returned cursor reflects them; if videos
				// is null the first cursor is returned unchanged.
				owner.videoCursor = context.getContentResolver().query(DownStatusProvider.getContentUri(context), null,
						null, null, "isfree desc,downloaded_flag desc,jijiuorder asc");
			}
		} else {
			if (videos != null) {
				if (PrefsUtil.getBoolean(context, "userInfo", "reLoad", false)) {
					context.getContentResolver().delete(DownStatusProvider.getContentUri(context), null, null);
				}
				for (DownloadBean bc : videos) {
					DownloadStatusHelper.insertDownload(context, bc);
				}
				owner.videoCursor = context.getContentResolver().query(DownStatusProvider.getContentUri(context), null,
						null, null, "isfree desc,downloaded_flag desc,jijiuorder asc");
			}
		}

		return owner.videoCursor;
	}
	
	protected void showResults(Cursor videoCursor) {
		super.onPostExecute(videoCursor);
		owner.loading = false;

		View moreItem = View.inflate(context, R.layout.more_listitem, null);
		if (videoCursor.moveToFirst()) {
			int headerCount = owner.listView.getHeaderViewsCount();
			owner.adapter = new CursorHolder(context, videoCursor, owner.isLogin);
			owner.listView.addFooterView(moreItem);
			owner.listView.setAdapter(owner.adapter);
			owner.listView.setOnScrollListener(owner.new LoadMoreScrollListener(owner.userVersion, owner.getVideoCount()));
			owner.listView.setVisibility(View.VISIBLE);
		}
		PrefsUtil.putBoolean(context, "userInfo", "reLoad", false);
	}
}
