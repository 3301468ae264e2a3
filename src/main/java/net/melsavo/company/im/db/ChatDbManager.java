/*
 * Holds one shared SQLiteOpenHelper for chat.db, version 1, which creates a contacts table and a
 * notices table on first open. The DAOs in this package reach the database through
 * getInstance(...).getDatabase(). release drops the shared instance and closes its helper.
 */
package net.melsavo.company.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDbManager {
    private static ChatDbManager instance;
    private final Context context;
    private final SQLiteOpenHelper helper;

    private ChatDbManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "chat.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (username TEXT PRIMARY KEY, nick TEXT, initial TEXT,"
                        + " unread INTEGER NOT NULL DEFAULT 0)");
                // group_id is NOT NULL with a default of '' so the (sender, group_id) key also
                // covers notices that have no group.
                db.execSQL("CREATE TABLE notices (sender TEXT NOT NULL, group_id TEXT NOT NULL DEFAULT '',"
                        + " group_name TEXT, reason TEXT, type TEXT, time INTEGER, PRIMARY KEY (sender, group_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized ChatDbManager getInstance(Context context) {
        // The instance is keyed on the application context when one exists, so callers share one
        // helper. A different context replaces the instance.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new ChatDbManager(app);
        }
        return instance;
    }

    SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public void release() {
        synchronized (ChatDbManager.class) {
            // The shared reference is cleared only if it still points to this instance, so
            // releasing an older instance leaves a newer one in place.
            if (instance == this) {
                instance = null;
            }
        }
        helper.close();
    }
}
