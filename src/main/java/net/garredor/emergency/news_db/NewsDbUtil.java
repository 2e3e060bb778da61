/*
 * Static helpers that copy NewsBean fields into ContentValues and send them through the
 * ContentResolver to the two news providers. News rows go to MyDbOpenHelperNews's Uri, and collect
 * rows go to MyDbOpenHelperNewsRead's Uri. Updates and deletes select rows by _id, isCollect, mark
 * or first_page, passed as string selection arguments. The write helpers return nothing and drop
 * the row count or Uri the resolver returns. Every method needs a non-null context except exists,
 * which returns false for a null one.
 */
package net.garredor.emergency.news_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class NewsDbUtil {
	
	public static void insertNews(Context mContext, NewsBean nb){

        ContentValues value = new ContentValues();

        // All twelve columns are written, so any null field in the bean is stored as NULL.
        value.put(MyDbOpenHelperNews.ID, nb.zxid);
        value.put(MyDbOpenHelperNews.TITLE, nb.title);
        value.put(MyDbOpenHelperNews.IMG, nb.img);
        value.put(MyDbOpenHelperNews.TEXT, nb.text);
        value.put(MyDbOpenHelperNews.NUM, nb.num);
        value.put(MyDbOpenHelperNews.TYPE, nb.type);
        value.put(MyDbOpenHelperNews.TIME, nb.time);
        value.put(MyDbOpenHelperNews.IS_COLLECT, nb.isCollect);
        value.put(MyDbOpenHelperNews.URL, nb.url);
        value.put(MyDbOpenHelperNews.SY, nb.sy);
        value.put(MyDbOpenHelperNews.READ, nb.read);
        value.put(MyDbOpenHelperNews.FIRST_PAGE,nb.first_page);

        // There is no existence check, so calling this for an id already stored adds a second row;
        // exists can be checked first.
        mContext.getContentResolver().insert(MyDbOpenHelperNews.getContentUri(mContext), value);
	}

    public static void insertCollect(Context mContext, NewsBean nb){

        ContentValues value = new ContentValues();

        value.put(MyDbOpenHelperNews.ID, nb.zxid);
        value.put(MyDbOpenHelperNews.TITLE, nb.title);
        value.put(MyDbOpenHelperNews.IMG, nb.img);
        value.put(MyDbOpenHelperNews.TEXT, nb.text);
        value.put(MyDbOpenHelperNews.NUM, nb.num);
        // "mark" has no constant in MyDbOpenHelperNews and is spelled out here and in
        // deleteCollectByMark; both must match the column name in NewsDbHelper.
        value.put("mark",nb.mark);

        mContext.getContentResolver().insert(MyDbOpenHelperNewsRead.getContentUri(mContext), value);
    }

    public static void updateNews(Context mContext, NewsBean nb){

        ContentValues v = new ContentValues();

        // read and first_page are not written, so an updated row keeps its stored read state and
        // first_page value.
        v.put(MyDbOpenHelperNews.ID, nb.zxid);
        v.put(MyDbOpenHelperNews.TITLE, nb.title);
        v.put(MyDbOpenHelperNews.IMG, nb.img);
        v.put(MyDbOpenHelperNews.TEXT, nb.text);
        v.put(MyDbOpenHelperNews.NUM, nb.num);
        v.put(MyDbOpenHelperNews.TYPE,nb.type);
        v.put(MyDbOpenHelperNews.TIME,nb.time);
        v.put(MyDbOpenHelperNews.IS_COLLECT, nb.isCollect);
        v.put(MyDbOpenHelperNews.URL, nb.url);
        v.put(MyDbOpenHelperNews.SY, nb.sy);

        // zxid+"" turns a null id into the text "null" rather than passing null.
        mContext.getContentResolver().update(MyDbOpenHelperNews.getContentUri(mContext), v, MyDbOpenHelperNews.ID+" = ?", new String[]{nb.zxid+""});

    }


    public static void updateReadState(Context mContext, NewsBean nb){

        ContentValues v = new ContentValues();
        // Only the read column changes; every other column keeps its value.
        v.put(MyDbOpenHelperNews.READ,nb.read);
        mContext.getContentResolver().update(MyDbOpenHelperNews.getContentUri(mContext), v, MyDbOpenHelperNews.ID + " = ?", new String[]{nb.zxid + ""});
    }

    public static void deleteCollectedNews(Context mContext, String isCollect , String isCollect2){
        // Removes every news row whose isCollect equals either argument.
        mContext.getContentResolver().delete(MyDbOpenHelperNews.getContentUri(mContext), MyDbOpenHelperNews.IS_COLLECT + "=? or "+MyDbOpenHelperNews.IS_COLLECT + "=?", new String[]{isCollect,isCollect2});

    }

    public static void deleteCollectByMark(Context mContext,String mark){
        mContext.getContentResolver().delete(MyDbOpenHelperNewsRead.getContentUri(mContext), "mark" + "=? ", new String[]{mark});
    }

    public static void deleteNewsByFirstPage(Context mContext,String fp){
        mContext.getContentResolver().delete(MyDbOpenHelperNews.getContentUri(mContext), MyDbOpenHelperNews.FIRST_PAGE + "=?", new String[]{fp});
    }

    public static boolean exists(Context context, Uri uri, int id) {
        boolean data_exists = false;

        // A non-positive id or a null context returns false without querying.
        if (id > 0 && context != null) {
            String[] selectionArgs = {id + ""};
            // Works with any Uri whose table has an _id column; moveToFirst is true when at least
            // one row matches.
            Cursor cursor = context.getContentResolver().query(uri, null, MyDbOpenHelperNews.ID+ "=?", selectionArgs, null);

            if (cursor != null) {
                data_exists = cursor.moveToFirst();
                cursor.close();
            }
        }
        return data_exists;
    }

    public static void deleteCollectedNewsPair(Context mContext, String isCollect , String isCollect2){
        // Runs the same delete as deleteCollectedNews.
        mContext.getContentResolver().delete(MyDbOpenHelperNews.getContentUri(mContext), MyDbOpenHelperNews.IS_COLLECT + "=? or "+MyDbOpenHelperNews.IS_COLLECT + "=?", new String[]{isCollect,isCollect2});
    }

    public static void deleteNewsById(Context mContext,String id){
        // The id string is bound as the selection argument for _id.
        mContext.getContentResolver().delete(MyDbOpenHelperNews.getContentUri(mContext), MyDbOpenHelperNews.ID + "=?", new String[]{id});
    }

}
