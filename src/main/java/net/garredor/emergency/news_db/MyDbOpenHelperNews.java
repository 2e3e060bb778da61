/*
 * Serves the "news" table of news_db.db through a ContentProvider. Every query, insert, update and
 * delete goes to that table regardless of the Uri path. Each change that touches at least one row
 * notifies observers of the Uri passed in, and query registers that same Uri as the cursor's
 * notification Uri, so watchers of it see later changes. The column-name and table-name constants
 * here are also what NewsDbHelper uses to build both tables and what NewsDbUtil uses to fill
 * ContentValues.
 */
package net.garredor.emergency.news_db;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.util.ManifestReader;

public class MyDbOpenHelperNews extends ContentProvider {
	/**
	 * Made in onCreate, so every provider method depends on onCreate having run first.
	 */
	private SQLiteOpenHelper dbHelper;


    /**
     * Cached after the first getContentUri call, so the authority found on that first call is kept
     * for the rest of the process.
     */
    public static Uri CONTENT_URI ;



	public static final String
		ID = "_id",
		TITLE ="title",
		IMG = "img",
		TEXT = "text",
		NUM = "num",
		TYPE = "type",
		TIME = "time",
		IS_COLLECT = "isCollect",
		URL = "url",
		SY = "sy",
        READ ="read",
        FIRST_PAGE ="first_page";

	
	public static final String DB_NAME = "news_db.db";
	
	public static final String TABLE_NEWS = "news";
	public static final String TABLE_NEWS_COLLECT = "news_collect";

    public static Uri getContentUri(Context context) {
        if (CONTENT_URI == null) {
            String auth = ManifestReader.getStringByName(context, "provider_auth_ProviderCollect");
            CONTENT_URI = Uri.parse("content://" + auth + "/news");
        }
        return CONTENT_URI;
    }
	

	@Override
	public boolean onCreate() {
		// Opening is deferred, and the file is only created when a method first calls
		// getWritableDatabase.
		dbHelper = new NewsDbHelper(this.getContext());
		return true;
	}


	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		builder.setTables(TABLE_NEWS);

		// No grouping or having; projection, selection and sortOrder pass through unchanged, so a
		// null projection returns all columns.
		Cursor cursor = builder.query(dbHelper.getWritableDatabase(), 
				projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {

		// Returns null for every Uri; no MIME type is declared.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		long rowid = dbHelper.getWritableDatabase().insert(TABLE_NEWS, null, values);
		if(rowid != -1){
			this.getContext().getContentResolver().notifyChange(uri, null);
		}
		
		// The returned Uri always uses the news path with the new rowid, so a failed insert still
		// yields a Uri ending in "/-1".
		return Uri.parse(getContentUri(getContext())+ "/" + rowid);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// A null selection deletes every row in news.
		int count = dbHelper.getWritableDatabase().delete(TABLE_NEWS, selection, selectionArgs);
		if(count >= 1){
			this.getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int count = dbHelper.getWritableDatabase().update(TABLE_NEWS, values, selection, selectionArgs);
		if(count >= 1){
			this.getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
	
	/**
	 * 封装cursor数据到List
	 * @param cursor
	 * @return
	 */
	@SuppressLint("NewApi")
	public List<Map<String, Object>> cursorToList(Cursor cursor) {
		// Converts each row to a column-name map as CollectDbHelper.cursorToList does, closing the
		// cursor when done; it touches no provider state.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			String[] columns = cursor.getColumnNames();
			for (int i = 0; i < columns.length; i++) {
				Object value = null;
				switch (cursor.getType(i)) {
				case Cursor.FIELD_TYPE_BLOB:
					value = cursor.getBlob(i);
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					value = cursor.getFloat(i);
					break;
				case Cursor.FIELD_TYPE_INTEGER:
					value = cursor.getInt(i);
					break;
				case Cursor.FIELD_TYPE_STRING:
					value = cursor.getString(i);
					break;
				}
				map.put(columns[i], value);
			}
			
			list.add(map);
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	

}
