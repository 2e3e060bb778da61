/*
 * Runs when the user confirms deleting every listed download. It resets the matching provider
 * rows, deletes their files on a background thread, and then switches the fragment's buttons to
 * show pause-all.
 */
package net.garredor.emergency.fragment;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import net.garredor.emergency.download.DownStatusProvider;
import net.garredor.emergency.news_db.MyDbOpenHelperNews;

class DeleteAllConfirmListener implements
		DialogInterface.OnClickListener {
	final DownloadingFragment fragment;
	private final Cursor cursor;

	DeleteAllConfirmListener(DownloadingFragment dDownloadOne,Cursor cursor) {
		this.fragment = dDownloadOne;
		this.cursor=cursor;
	}

	@Override
	public void onClick(DialogInterface arg0,
			int arg1) {
		// Each row is reset to status 0 with an empty file path and a zero size, flag and
		// timestamp. The rows then drop out of the status 1, 2, 3 query the list is built from.
		ContentValues updateValues = new ContentValues();
		updateValues.put("status", 0);
		updateValues.put("filepath", "");
		updateValues.put("currentsize", 0);
		updateValues.put("downloaded_flag", 0);
		updateValues.put("lastmodifytime", 0);
		fragment.context.getContentResolver().update(
				DownStatusProvider
						.getContentUri(fragment.context),
				updateValues,
				"status in (?,?,?)",
				new String[] { "3", "1", "2" });

		MyDbOpenHelperNews dbOpenHelper=new MyDbOpenHelperNews();

		// File paths come from the cursor handed in by deleteAll, not from a fresh query. After
		// the update above, a fresh status 1, 2, 3 query would return no rows.
		ArrayList<Map<String, Object>> list=(ArrayList<Map<String, Object>>) dbOpenHelper.cursorToList(cursor);

		// Deletion runs off the UI thread, so this click returns without waiting for the files to
		// go.
		new Thread(new DeleteFilesTask( this,list)).start();

		fragment.btnProceedAll.setVisibility(View.GONE);
		fragment.btnPauseAll.setVisibility(View.VISIBLE);
	}
}
