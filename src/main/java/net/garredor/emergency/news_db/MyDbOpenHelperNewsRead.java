/*
 * Serves the news_collect table of the same news_db.db file as a second ContentProvider with its
 * own authority. It opens its own NewsDbHelper, so both providers build and read the same tables
 * through separate helper instances. Every operation ignores the Uri path and goes to
 * news_collect. A change to one or more rows notifies the given Uri, which query attaches to the
 * returned cursor. NewsDbUtil reaches this provider through getContentUri for insertCollect and
 * deleteCollectByMark.
 */
package net.garredor.emergency.news_db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import net.garredor.emergency.util.ManifestReader;

/**
 * 新闻已读数据库
 */
public class MyDbOpenHelperNewsRead extends ContentProvider {
    private SQLiteOpenHelper dbHelper;
    /**
     * Cached on the first getContentUri call, keeping that call's authority.
     */
    public static Uri CONTENT_URI ;

    public static Uri getContentUri(Context context) {
        if (CONTENT_URI == null) {
            String auth = ManifestReader.getStringByName(context, "provider_auth_ProviderRead");
            CONTENT_URI = Uri.parse("content://" + auth + "/news_collect");
        }
        return CONTENT_URI;
    }


    @Override
    public boolean onCreate() {
        dbHelper = new NewsDbHelper(this.getContext());
        return true;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes all rows of news_collect.
        int count = dbHelper.getWritableDatabase().delete(MyDbOpenHelperNews.TABLE_NEWS_COLLECT, selection, selectionArgs);
        if(count >= 1){
            this.getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowid = dbHelper.getWritableDatabase().insert(MyDbOpenHelperNews.TABLE_NEWS_COLLECT, null, values);
        if(rowid != -1){
            this.getContext().getContentResolver().notifyChange(uri, null);
        }

        // On a failed insert rowid is -1, and the returned Uri still ends in "/-1".
        return Uri.parse(getContentUri(getContext())+ "/" + rowid);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables(MyDbOpenHelperNews.TABLE_NEWS_COLLECT );

        // Reads also open the database writable, which creates the file and tables on first
        // access.
        Cursor cursor = builder.query(dbHelper.getWritableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
        return cursor;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(MyDbOpenHelperNews.TABLE_NEWS_COLLECT, values, selection, selectionArgs);
        if(count >= 1){
            this.getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

}
