/*
 * Creates push_db.db with one push table of _id, title, read and first_page, named from
 * PushDbOpenHelper constants. The provider uses the Context constructor; the four-argument one
 * lets a caller choose another file name, cursor factory and version.
 */
package net.garredor.emergency.news_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.garredor.emergency.util.AppApplication;

class PushDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "push_db.db";
    private static final int VERSION = 1;//版本号


    public PushDbHelper() {
        super(AppApplication.getInstance(), DB_NAME, null,VERSION);
    }
    public PushDbHelper(Context context) {
        super(context, DB_NAME, null,VERSION);
    }

    public PushDbHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping before the create means a new database always starts with an empty push table.
        db.execSQL("DROP TABLE IF EXISTS "+ PushDbOpenHelper.TABLE_PUSH);
        db.execSQL("create table IF NOT EXISTS "+ PushDbOpenHelper.TABLE_PUSH
                + "("
                + PushDbOpenHelper.ID + " INTEGER,"
                + PushDbOpenHelper.TITLE + ","
                + PushDbOpenHelper.READ + ","
                + PushDbOpenHelper.FIRST_PAGE
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored push rows.
        db.execSQL("DROP TABLE IF EXISTS "+ PushDbOpenHelper.TABLE_PUSH);
        onCreate(db);
    }
}
