/*
 * Static helpers that copy PushDbBean fields into ContentValues and pass them through the
 * ContentResolver to PushDbOpenHelper's push Uri. Rows are selected by _id or by first_page.
 * exists can be called with any Uri whose table has an _id column.
 */
package net.garredor.emergency.news_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class PushDbUtil {

    public static void insertPush(Context mContext, PushDbBean pushDbBean){

        ContentValues value = new ContentValues();

        value.put(PushDbOpenHelper.ID, pushDbBean.zxid);
        value.put(PushDbOpenHelper.TITLE, pushDbBean.title);
        value.put(PushDbOpenHelper.READ, pushDbBean.read);
        value.put(PushDbOpenHelper.FIRST_PAGE, pushDbBean.first_page);

        // There is no duplicate check; calling exists first avoids a second row with the same _id.
        mContext.getContentResolver().insert(PushDbOpenHelper.getContentUri(mContext), value);
    }


    public static void deletePushByFirstPage(Context mContext,String firstPage){
        try{
        // Any exception from the delete is swallowed, and the log line below runs whether or not
        // any rows were removed.
        mContext.getContentResolver().delete(PushDbOpenHelper.getContentUri(mContext), PushDbOpenHelper.FIRST_PAGE + "=?", new String[]{firstPage});}catch (Exception e){}
        Log.e("PushDbUtil","pushDbUtil");
    }


    public static boolean exists(Context context, Uri uri, int id) {
        boolean data_exists = false;

        // Returns false for id <= 0 or a null context without querying.
        if (id > 0 && context != null) {
            String[] selectionArgs = {id + ""};
            Cursor cursor = context.getContentResolver().query(uri, null, PushDbOpenHelper.ID+ "=?", selectionArgs, null);

            if (cursor != null) {
                data_exists = cursor.moveToFirst();
                cursor.close();
            }
        }
        return data_exists;
    }

    public static void updatePush(Context mContext, PushDbBean pDbBean){

        ContentValues v = new ContentValues();

        // first_page is not written, so an update keeps the stored value.
        v.put(PushDbOpenHelper.ID, pDbBean.zxid);
        v.put(PushDbOpenHelper.TITLE, pDbBean.title);
        v.put(PushDbOpenHelper.READ, pDbBean.read);

        mContext.getContentResolver().update(PushDbOpenHelper.getContentUri(mContext), v, PushDbOpenHelper.ID + " = ?", new String[]{pDbBean.zxid + ""});
    }

    public static void updateReadState(Context mContext, PushDbBean pDbBean){

        ContentValues v = new ContentValues();
        v.put(PushDbOpenHelper.READ,pDbBean.read);
        // Only read changes, and a null zxid becomes the selection argument "null".
        mContext.getContentResolver().update(PushDbOpenHelper.getContentUri(mContext), v, PushDbOpenHelper.ID + " = ?", new String[]{pDbBean.zxid + ""});
    }
}
