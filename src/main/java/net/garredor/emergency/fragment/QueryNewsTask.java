/*
 * Queries local news rows whose sy column is 0 off the UI thread and stores the cursor in the
 * fragment's newsCursor. On the UI thread it then shows that news or the empty and reload views.
 * It also sets hasNews, which LoadVideoListTask reads to choose between the list and the empty
 * view.
 */
package net.garredor.emergency.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import net.garredor.emergency.news_db.MyDbOpenHelperNews;

class QueryNewsTask extends AsyncTask {
	final EmergencyTongFragment fragment;
	private final Context context;

	QueryNewsTask(EmergencyTongFragment cEmergencyTongFragment, Context context) {
		this.fragment = cEmergencyTongFragment;
		this.context=context;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryNews();// 查询资讯
	}

	@Override
	protected void onPostExecute(Object result) {
        updateViews((Cursor) result);
    }

	protected Cursor queryNews(String... params) {
		// The passed-in context supplies the resolver, while the fragment's mainActivity supplies
		// the URI.
		fragment.newsCursor = context.getContentResolver()
				.query(MyDbOpenHelperNews.getContentUri(fragment.mainActivity),
						null, "sy in (?)",
						new String[] { "0" }, null);

		return fragment.newsCursor;
	}

	protected void updateViews(Cursor result) {
		// A null cursor and an empty cursor both take the no-news path.
		if (result != null && result.moveToFirst()) {
			// 资讯列表有数据
			fragment.scrollView.setVisibility(View.VISIBLE);
			fragment.emptyView.setVisibility(View.GONE);
			// hasNews is set before showNewsCursor, so a video task finishing later sees news as
			// present.
			fragment.hasNews = true;
			fragment.showNewsCursor(result);
		} else {
			// 资讯列表没有数据
			fragment.hasNews = false;
			fragment.scrollView.setVisibility(View.GONE);
			fragment.emptyView.setVisibility(View.VISIBLE);
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.reloadLayout.setVisibility(View.VISIBLE);
		}
	}
}
