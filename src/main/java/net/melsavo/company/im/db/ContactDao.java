/*
 * Reads and writes User rows in the contacts table of the shared chat database, getting the
 * database from ChatDbManager on every call. Writes replace any row with the same username, and
 * saveContactList swaps the whole table in one transaction.
 */
package net.melsavo.company.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.melsavo.company.im.domain.User;

public class ContactDao {
    private final Context context;

    public ContactDao(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        return ChatDbManager.getInstance(context).getDatabase();
    }

    private static void insert(SQLiteDatabase db, User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("initial", user.getInitial());
        values.put("unread", user.getUnreadCount());
        // CONFLICT_REPLACE makes an insert with an existing username overwrite that row instead of
        // failing.
        db.insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveContactList(List<User> users) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction. If any insert throws,
            // endTransaction runs without setTransactionSuccessful and the old list stays. An
            // empty list leaves the table empty.
            db.delete("contacts", null, null);
            for (User user : users) {
                insert(db, user);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void save(User user) {
        insert(db(), user);
    }

    public void delete(String username) {
        db().delete("contacts", "username = ?", new String[] {username});
    }

    public Map<String, User> getContactList() {
        // The map is keyed by username, so the row order is not kept.
        Map<String, User> users = new HashMap<String, User>();
        Cursor cursor = db().query("contacts", new String[] {"username", "nick", "initial", "unread"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                User user = new User();
                user.setUsername(cursor.getString(0));
                user.setNick(cursor.getString(1));
                user.setInitial(cursor.getString(2));
                // These indexes follow the projection order above, from 0 for username to 3 for
                // unread.
                user.setUnreadCount(cursor.getInt(3));
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
