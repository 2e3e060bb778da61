/*
 * Stores per-video download records in a SQLite table named download and exposes them as a
 * ContentProvider. Every query, insert, update and delete works on that one table whatever the
 * URI, and passes the caller's selection straight to SQLite. Each change that touches at least one
 * row notifies observers of the given URI. The content URI is built once from an authority string
 * read through ManifestReader and cached in a static field. The status constants are the values
 * kept in the status column, and the column constants name the table's columns.
 */
package net.garredor.emergency.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import net.garredor.emergency.util.AppApplication;
import net.garredor.emergency.util.ManifestReader;

public class DownStatusProvider extends ContentProvider {
	
	/**
	 * Values stored in COLUMN_STATUS; DownloadTask writes PAUSED and FINISHED into it.
	 */
	public static final int STATUS_IDLE = 0;
	/**
	 * 下载暂停
	 */
	public static final int STATUS_PAUSED = 1;
	public static final int STATUS_DOWNLOADING = 2;
	public static final int STATUS_ERROR = 3;
	/**
	 * 下载完成
	 */
	public static final int STATUS_FINISHED = 4;

	public static final String EMPTY_KEY_A = "";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_SIZE = "size";
	public static final String COLUMN_SUMMARY = "summary";
	public static final String COLUMN_KNOWLEDGE = "knowledge";
	public static final String COLUMN_IMG = "img";
	public static final String COLUMN_PATH = "path";
	public static final String COLUMN_ISFREE = "isfree";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_FILEPATH = "filepath";
	public static final String COLUMN_LASTMODIFYTIME = "lastmodifytime";
	public static final String COLUMN_CURRENTSIZE = "currentsize";
	public static final String COLUMN_DOWNLOADED_FLAG = "downloaded_flag";
	public static final String EMPTY_KEY_B = "";
	/**
	 * The same file name the inner helper opens.
	 */
	public static final String DATABASE_FILE_NAME = "downloads.db";
	public final static String TABLE_NAME = "download";
	
	private SQLiteOpenHelper dbHelper;
	
	/**
	 * Cached after the first getContentUri call, so the authority is read once per process and
	 * later contexts reuse it.
	 */
	public static Uri contentUri;

	public static Uri getContentUri(Context context){
		if(contentUri==null){
			String authority=ManifestReader.getStringByName(context, "provider_auth_DownStatusProvider");
			contentUri = Uri.parse("content://" + authority
					+ "/download");
		}
		
		return contentUri;
	}

	/**
	 * Returns the number of rows removed; observers are notified only when at least one row went.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rows = db.delete(TABLE_NAME, selection, selectionArgs);

		if (rows >= 1) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return rows;
	}

	@Override
	public String getType(Uri arg0) {
		return null;
	}

	/**
	 * The returned URI is the content URI with the new row id appended; when the insert fails that
	 * id is -1.
	 */
	@Override
	public Uri insert(final Uri uri, final ContentValues initialValues) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert(TABLE_NAME, null, initialValues);

		if (rowId != -1) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return Uri.parse(getContentUri(getContext()) + "/" +rowId);
	}

	/**
	 * Only builds the helper; SQLiteOpenHelper opens or creates the file on the first
	 * getWritableDatabase call.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new DownStatusDbHelper(getContext());
		return true;
	}

	/**
	 * Reads also go through the writable database. setNotificationUri lets this cursor's observers
	 * react when a later notifyChange names the same URI.
	 */
	@Override
	public Cursor query(final Uri uri, String[] projection, String selection,
			String[] selectionArgs, String orderBy) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	/**
	 * Returns the number of rows changed; observers are notified only when at least one row
	 * changed.
	 */
	@Override
	public int update(final Uri uri, final ContentValues values,
			String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rows = db.update(TABLE_NAME, values, selection, selectionArgs);

		if (rows >= 1) {
			getContext().getContentResolver().notifyChange(uri, null);
		}

		return rows;
	}

	// ////////////////////inner class/////////////////////////////////
	class DownStatusDbHelper extends SQLiteOpenHelper {

		/**
		 * Raising DATABASE_VERSION below makes onUpgrade run for existing databases.
		 */
		private static final String DATABASE_NAME = "downloads.db";
		// 数据库版本号
		private static final int DATABASE_VERSION = 3;

		private Context context;

		/**
		 * Opens the database through the application context held by AppApplication and leaves
		 * context null.
		 */
		public DownStatusDbHelper() {
			super(AppApplication.appContext, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public DownStatusDbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		/**
		 * Any version change discards every stored download record: the table is dropped and
		 * rebuilt empty.
		 */
		@Override
		public void onUpgrade(final SQLiteDatabase db, int oldV, final int newV) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			Log.d(DownStatusDbHelper.class.toString(),
					"creating download table");
			// Dropping first lets onUpgrade reuse this method for the rebuild.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			final StringBuilder builder = new StringBuilder();
			builder.append("create table if NOT EXISTS ");
			builder.append(TABLE_NAME).append("(");
			// _id is a plain INTEGER column, not a primary key, so SQLite puts no uniqueness rule
			// on it. The last column, jijiuorder, has no constant in this class.
			builder.append(BaseColumns._ID).append(" INTEGER,");
			builder.append(COLUMN_NAME).append(" varchar (200),");
			builder.append(COLUMN_DURATION).append(" varchar (200),");
			// SQLite maps type names such as long, varchar and int through type affinity, and does
			// not enforce the varchar lengths.
			builder.append(COLUMN_SIZE).append(" long ,");
			builder.append(COLUMN_SUMMARY).append(" varchar (500),");
			builder.append(COLUMN_KNOWLEDGE).append(" varchar (500),");
			builder.append(COLUMN_IMG).append(" varchar (200),");
			builder.append(COLUMN_PATH).append(" varchar (200),");
			builder.append(COLUMN_ISFREE).append(" INTEGER ,");

			builder.append(COLUMN_STATUS).append(" INTEGER ,");
			builder.append(COLUMN_FILEPATH).append(" varchar (200),");
			builder.append(COLUMN_LASTMODIFYTIME).append(" long,");
			builder.append(COLUMN_CURRENTSIZE).append(" long");
			builder.append(",");
			builder.append(COLUMN_DOWNLOADED_FLAG).append(" int");
			builder.append(",");
			builder.append("jijiuorder").append(" int");
			builder.append(");");

			db.execSQL(builder.toString());
		}
	}

}
