/*
 * A ContentProvider over the push table in push_db.db, built the same way as the news providers.
 * onCreate makes a PushDbHelper, and every operation then targets TABLE_PUSH whatever the Uri
 * path. A change to at least one row notifies the caller's Uri, which query sets as the cursor's
 * notification Uri. The column constants here define both the schema in PushDbHelper and the
 * ContentValues keys in PushDbUtil.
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

public class PushDbOpenHelper extends ContentProvider {

    /**
     * Filled on the first getContentUri call, and the authority from that call is kept afterwards.
     */
    public static  Uri CONTENT_URI;
    private SQLiteOpenHelper dbHelper;
    public static final String
            ID = "_id",
            TITLE ="title",
            READ ="read",
            FIRST_PAGE ="first_page";

    public static final String DB_NAME = "push_db.db";

    public static final String TABLE_PUSH = "push";
    public static Uri getContentUri(Context context) {
        if (CONTENT_URI == null) {
            String auth = ManifestReader.getStringByName(context, "provider_auth_PushStatusProvider");
            CONTENT_URI = Uri.parse("content://" + auth + "/push");
        }
        return CONTENT_URI;
    }
    @Override
    public boolean onCreate() {
        dbHelper = new PushDbHelper(this.getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection empties the push table.
        int count = dbHelper.getWritableDatabase().delete(TABLE_PUSH, selection, selectionArgs);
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
        long rowid = dbHelper.getWritableDatabase().insert(TABLE_PUSH, null, values);
        if(rowid != -1){
            this.getContext().getContentResolver().notifyChange(uri, null);
        }

        // A failed insert returns rowid -1, which still ends up in the returned Uri.
        return Uri.parse(getContentUri(getContext())+ "/" + rowid);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        builder.setTables(TABLE_PUSH );

        // Read queries also open the database writable, creating it on first access.
        Cursor cursor = builder.query(dbHelper.getWritableDatabase(),
                projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE_PUSH, values, selection, selectionArgs);
        if(count >= 1){
            this.getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
