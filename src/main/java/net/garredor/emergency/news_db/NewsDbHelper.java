/*
 * Defines the schema of news_db.db: a news table with twelve columns and a news_collect table with
 * six, all named from MyDbOpenHelperNews constants except "mark". Both providers over this file
 * create their own instance. The no-argument constructor uses the application instance as its
 * context.
 */
package net.garredor.emergency.news_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.garredor.emergency.util.AppApplication;

class NewsDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "news_db.db";
	private static final int VERSION = 1;//版本号


	public NewsDbHelper() {
		super(AppApplication.getInstance(), DB_NAME, null,VERSION);
	}
	public NewsDbHelper(Context context) {
		super(context, DB_NAME, null,VERSION);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops both tables before recreating them, so all stored news and collect rows
		// are lost.
		db.execSQL("DROP TABLE IF EXISTS "+MyDbOpenHelperNews.TABLE_NEWS);
		db.execSQL("DROP TABLE IF EXISTS "+MyDbOpenHelperNews.TABLE_NEWS_COLLECT);
		onCreate(db);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// Dropping first makes onCreate rebuild both tables from scratch, so the IF NOT EXISTS
		// creates never meet leftover tables.
		db.execSQL("DROP TABLE IF EXISTS "+MyDbOpenHelperNews.TABLE_NEWS);
		db.execSQL("DROP TABLE IF EXISTS "+MyDbOpenHelperNews.TABLE_NEWS_COLLECT);
        // _id is declared INTEGER but is not a primary key, so it has no uniqueness: inserting the
        // same id twice gives two rows. The other columns have no declared type.
        db.execSQL("create table IF NOT EXISTS "+MyDbOpenHelperNews.TABLE_NEWS_COLLECT
                + "("
                + MyDbOpenHelperNews.ID + " INTEGER,"
              +MyDbOpenHelperNews.IMG + ","
                +MyDbOpenHelperNews.TITLE + ","
                +MyDbOpenHelperNews.TEXT + ","
                +MyDbOpenHelperNews.NUM + ","
                +"mark"
                + ");");

		db.execSQL("create table IF NOT EXISTS "+MyDbOpenHelperNews.TABLE_NEWS
				+ "("
				+MyDbOpenHelperNews.ID + " INTEGER,"
				+MyDbOpenHelperNews.TITLE + ","
				+MyDbOpenHelperNews.IMG + ","
				+MyDbOpenHelperNews.TEXT + ","
				+MyDbOpenHelperNews.NUM + ","
				+MyDbOpenHelperNews.TYPE + ","
				+MyDbOpenHelperNews.TIME + ","
				+MyDbOpenHelperNews.IS_COLLECT + ","
				+MyDbOpenHelperNews.URL + ","
				+MyDbOpenHelperNews.SY + ","
                +MyDbOpenHelperNews.READ + ","
                +MyDbOpenHelperNews.FIRST_PAGE
				+ ");");
	}
}
