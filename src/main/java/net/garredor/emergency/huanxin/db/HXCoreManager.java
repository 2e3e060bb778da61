package net.garredor.emergency.huanxin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.EMChatManager;

/**
 * The chat database of the logged-in chat user, which holds the contacts.
 */
public class HXCoreManager extends SQLiteOpenHelper {

	static final String TABLE_CONTACTS = "contacts";

	private static HXCoreManager instance;

	private HXCoreManager(Context context) {
		// The file name carries the logged-in chat user's name, so each user gets a separate
		// database. onUpgrade runs only once this version 1 is raised.
		super(context, EMChatManager.getInstance().getCurrentUser() + "_chat.db", null, 1);
	}

	public static synchronized HXCoreManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no activity.
			instance = new HXCoreManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " (username TEXT PRIMARY KEY, nick TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Closes this user's database; the next getInstance opens the one of the user then logged in. */
	public void refresh() {
		// This is the same monitor as the static synchronized getInstance, so getInstance cannot
		// hand out this instance between the close and the reset.
		synchronized (HXCoreManager.class) {
			close();
			// The field is cleared only while it still holds this object, so a newer instance is
			// not dropped.
			if (instance == this) {
				instance = null;
			}
		}
	}
}
