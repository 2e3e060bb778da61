/*
 * Reads and rewrites the contacts table of the database that HXCoreManager opens for the current
 * chat user, mapping each row to a User by user name and nick.
 */
package net.garredor.emergency.huanxin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garredor.emergency.huanxin.domain.User;

/**
 * The chat contacts kept in the chat user's database.
 */
public class ContactStore {

	private final Context context;

	public ContactStore(Context context) {
		this.context = context;
	}

	/** Replaces the stored contacts with these. */
	public void saveContacts(List<User> users) {
		SQLiteDatabase db = HXCoreManager.getInstance(context).getWritableDatabase();
		// The delete and the inserts run as one transaction: if any step throws, endTransaction
		// runs without setTransactionSuccessful and the old contacts stay.
		db.beginTransaction();
		try {
			db.delete(HXCoreManager.TABLE_CONTACTS, null, null);
			for (User user : users) {
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				values.put("nick", user.getNick());
				// insert returns -1 on a primary-key conflict, so of two users with the same name
				// only the first is kept.
				db.insert(HXCoreManager.TABLE_CONTACTS, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Map<String, User> getContacts() {
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = HXCoreManager.getInstance(context).getReadableDatabase()
				.query(HXCoreManager.TABLE_CONTACTS, new String[] { "username", "nick" }, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				User user = new User(cursor.getString(0));
				user.setNick(cursor.getString(1));
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}
}
