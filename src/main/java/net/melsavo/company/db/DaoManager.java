/*
 * Owns one SQLiteOpenHelper for the app database and hands out the writable database. init must
 * run before getDatabase, which throws an IllegalStateException otherwise.
 */
package net.melsavo.company.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.melsavo.company.MainApplication;
import net.melsavo.company.db.entity.SessionMemberTable;

public class DaoManager {

    private static final String DB_NAME = "company.db";
    private static final int DB_VERSION = 1;
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized void init() {
        Context context = MainApplication.getAppContext();
        // Builds a new helper when none exists yet or when the application context has changed, so
        // the helper is not left holding an older context.
        if (helper == null || helperContext != context) {
            helper = new Helper(context);
            helperContext = context;
        }
        // Opening the database here makes onCreate run now, which creates the session_member table
        // if the database file does not exist yet.
        helper.getWritableDatabase();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("DaoManager.init() has not run");
        }
        return helper.getWritableDatabase();
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SessionMemberTable.CREATE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
