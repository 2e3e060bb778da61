/*
 * Keeps a standalone SQLite file, Collect.db, with one table "collect" holding an autoincrement
 * _id and an untyped title column, and exposes raw SQL helpers over it. The constructor opens the
 * writable database at once and stores it in the shared database field. Every helper method then
 * runs on that one connection until closeDatabase closes it. Results come back as a Cursor the
 * caller must close, as a row count, or as a list of column-name maps.
 */
package net.garredor.emergency.news_db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "Collect.db";
	private static final int VERSION = 1;
	/**
	 * Set by the constructor and public, so outside code can use the same connection directly.
	 */
	public SQLiteDatabase database = null;

	public CollectDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		// Opening here runs onCreate on first use, so the collect table exists before any query
		// method runs.
		initDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE collect(_id INTEGER PRIMARY KEY AUTOINCREMENT ,title)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// With VERSION fixed at 1, this branch only matters once VERSION is raised; it then drops
		// the table, losing saved rows, and rebuilds it empty.
		if (newVersion > oldVersion) {
			String sql = "DROP TABLE IF EXISTS collect";
			db.execSQL(sql);
			onCreate(db);
		}
	}


	private void initDatabase() {
		database = this.getWritableDatabase();
	}

	public Cursor query( String sql, String[] args){
		// The returned Cursor stays open, and closing it is the caller's job.
		return  database.rawQuery(sql, args);
	}
	
	public  int count(String sql, String[] selectionArgs) {
		int count = 0;
		// getCount counts the rows returned by the given SQL, not the rows of a table; a null
		// cursor yields 0.
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}

	/**
	 * 执行查询并封装结果到List
	 */
	public List<Map<String, Object>> queryForList(String sql,String[] selectionArgs) {
		 // cursorToList closes the cursor after reading it, so the caller gets plain data with
		 // nothing left to release.
		 Cursor cursor = database.rawQuery(sql, selectionArgs);
		 return cursorToList(cursor);
	}
	
	/**
	 * 封装cursor数据到List
	 * @param cursor
	 * @return
	 */
	@SuppressLint("NewApi")
	public List<Map<String, Object>> cursorToList(Cursor cursor) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			String[] columns = cursor.getColumnNames();
			for (int i = 0; i < columns.length; i++) {
				Object value = null;
				// Each cell is stored as the Java type matching its SQLite storage class; NULL
				// cells match no case and stay null in the map.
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
	
	/**
	 * 使用SQL操作数据库
	 * @param sqlstatements
	 * @param values
	 * @return
	 */
	public boolean execSql(String sqlstatements,Object[] values){
		boolean result=false;
		try {
			// Any exception from execSQL is caught and reported only as a false return.
			database.execSQL(sqlstatements, values);
			result= true;
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 关闭数据库
	 */
	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
