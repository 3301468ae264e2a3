/*
 * Writes and reads session_member rows through the database from DaoManager, which must be
 * initialised first. saveAll upserts a batch in one transaction, and loadAll returns every row in
 * no set order.
 */
package net.melsavo.company.db.session;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.db.DaoManager;
import net.melsavo.company.db.entity.SessionMemberTable;

public class SessionMemberRepository {

    public static void saveAll(List<SessionMemberTable> members) {
        SQLiteDatabase db = DaoManager.getDatabase();
        db.beginTransaction();
        try {
            for (SessionMemberTable member : members) {
                ContentValues values = new ContentValues();
                values.put("im_id", member.getImId());
                values.put("avatar", member.getAvatar());
                values.put("nickname", member.getNickname());
                // CONFLICT_REPLACE turns an existing im_id into an overwrite, so saving the same
                // member twice leaves one row.
                db.insertWithOnConflict(SessionMemberTable.TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            // setTransactionSuccessful is reached only when the loop finishes; without it, this
            // call rolls back every row written in this call.
            db.endTransaction();
        }
    }

    public static List<SessionMemberTable> loadAll() {
        List<SessionMemberTable> members = new ArrayList<>();
        try (Cursor cursor = DaoManager.getDatabase().query(SessionMemberTable.TABLE,
                new String[]{"im_id", "avatar", "nickname"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                SessionMemberTable member = new SessionMemberTable();
                // Indices 0 to 2 follow the column order in the projection above.
                member.setImId(cursor.getString(0));
                member.setAvatar(cursor.getString(1));
                member.setNickname(cursor.getString(2));
                members.add(member);
            }
        }
        return members;
    }
}
