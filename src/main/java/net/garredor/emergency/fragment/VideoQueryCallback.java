/*
 * Receives a news response: it writes the raw data to the cache file, parses it into the news
 * database, then queries rows with sy 0 into the fragment's newsCursor. Like QueryNewsTask, it
 * sets hasNews and then shows either the news or the empty and reload views.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.view.View;

import net.garredor.emergency.news_db.MyDbOpenHelperNews;
import net.garredor.emergency.util.CacheFiles;
import net.garredor.emergency.util.ListParser;
import net.garredor.emergency.util.ResponseCallback;

class VideoQueryCallback implements ResponseCallback {
	final EmergencyTongFragment fragment;
	private final Context context;

	VideoQueryCallback(EmergencyTongFragment cEmergencyTongFragment, Context context) {
		this.fragment = cEmergencyTongFragment;
		this.context=context;
	}

	@Override
	public void onPostExecute(String data) {
		// 保存资讯数据到本地
		CacheFiles.saveData(CacheFiles.ZX_DATA_PATH, data);
		// Parsing happens before the query, so the query below includes the rows just stored.
		ListParser.parse(context, data);
		fragment.newsCursor = context.getContentResolver()
				.query(MyDbOpenHelperNews.getContentUri(fragment.mainActivity), null,
						"sy in (?)", new String[] { "0" }, null);
		// A null cursor and an empty cursor both take the no-news path.
		if (fragment.newsCursor != null
				&& fragment.newsCursor.moveToFirst()) {
			// 资讯列表有数据
			fragment.scrollView.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(View.GONE);
			// hasNews is set here for a later video load, which reads it to decide between the
			// list and the empty view.
			fragment.hasNews = true;
			fragment.showNewsCursor(fragment.newsCursor);
		} else {
			// Cleared so that a later video load shows the empty view instead of the list.
			fragment.hasNews = false;
			// 资讯列表没有数据
			fragment.scrollView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.scrollView.setVisibility(View.GONE);
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.reloadLayout.setVisibility(View.VISIBLE);
		}
	}
}
