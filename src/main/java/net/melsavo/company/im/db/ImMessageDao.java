/*
 * Stores ImMessage notices in the notices table, one row per sender and group pair, and a new save
 * replaces an existing row for that pair. getAll reads the rows newest first into an
 * insertion-ordered map, and delete removes a sender's rows.
 */
package net.melsavo.company.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

import net.melsavo.company.im.domain.ImMessage;

public class ImMessageDao {
    private final Context context;

    public ImMessageDao(Context context) {
        this.context = context;
    }

    private SQLiteDatabase db() {
        return ChatDbManager.getInstance(context).getDatabase();
    }

    public void save(ImMessage message) {
        ContentValues values = new ContentValues();
        values.put("sender", message.getFrom());
        // A null group id is saved as '' to satisfy the NOT NULL key column, and getAll turns ''
        // back into null.
        values.put("group_id", message.getGroupId() == null ? "" : message.getGroupId());
        values.put("group_name", message.getGroupName());
        values.put("reason", message.getReason());
        // The enum is stored by name. On read, valueOf throws for a name that matches no constant.
        values.put("type", message.getType() == null ? null : message.getType().name());
        values.put("time", message.getTime());
        db().insertWithOnConflict("notices", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Map<String, ImMessage> getAll() {
        Map<String, ImMessage> messages = new LinkedHashMap<String, ImMessage>();
        Cursor cursor = db().query("notices", new String[] {"sender", "group_id", "group_name", "reason", "type",
                "time"}, null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                ImMessage message = new ImMessage();
                message.setFrom(cursor.getString(0));
                String groupId = cursor.getString(1);
                message.setGroupId(groupId.isEmpty() ? null : groupId);
                message.setGroupName(cursor.getString(2));
                message.setReason(cursor.getString(3));
                String type = cursor.getString(4);
                message.setType(type == null ? null : ImMessage.ImMessageType.valueOf(type));
                message.setTime(cursor.getLong(5));
                // The key is the sender alone, or sender/group: bob with group g7 gives bob/g7.
                // LinkedHashMap keeps the time DESC order from the query.
                messages.put(groupId.isEmpty() ? message.getFrom() : message.getFrom() + "/" + groupId, message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    public void delete(String from) {
        // Matches on sender only, so every group notice from that sender is removed as well.
        db().delete("notices", "sender = ?", new String[] {from});
    }
}
