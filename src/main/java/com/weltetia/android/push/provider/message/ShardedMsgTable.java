/*
 * Defines four message tables, msg_0 to msg_3, which have the same columns, along with a content
 * URI for each and a general MSG_URI. createAllTables and addColumnToAll each apply one operation
 * to all four tables in a fixed order, which keeps their schemas identical. The private per-table
 * helpers hold the SQL. Which table a given message goes to is not decided in this class.
 */
package com.weltetia.android.push.provider.message;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class ShardedMsgTable implements BaseColumns {
    public static final Uri MSG_URI = Uri.parse("content://com.dordevio.miliao.push.provider.push.message/msg");

    public static final Uri MSG_0_URI = Uri.parse("content://com.dordevio.miliao.push.provider.push.message/msg_0");

    public static final Uri MSG_1_URI = Uri.parse("content://com.dordevio.miliao.push.provider.push.message/msg_1");

    public static final Uri MSG_2_URI = Uri.parse("content://com.dordevio.miliao.push.provider.push.message/msg_2");

    public static final Uri MSG_3_URI = Uri.parse("content://com.dordevio.miliao.push.provider.push.message/msg_3");

    /**
     * Called when the database is created; each call uses IF NOT EXISTS, so running it again
     * leaves existing tables and data untouched.
     */
    public static void createAllTables(SQLiteDatabase db) {
        createTable(db, "msg_0");
        createTable(db, "msg_1");
        createTable(db, "msg_2");
        createTable(db, "msg_3");
    }

    private static void createTable(SQLiteDatabase db, String table) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" ( ");
        sb.append(_ID).append(" INTEGER PRIMARY KEY, ");
        // Unlike msgList, otheruid is neither UNIQUE nor a BIG INT here, so a table can store any
        // number of messages for the same counterpart.
        sb.append("otheruid UNSIGNED INT DEFAULT 0, ");
        sb.append("otherNickName TEXT DEFAULT '', ");
        sb.append("otherAvatar TEXT DEFAULT '', ");
        sb.append("isSend INTEGER DEFAULT 0, ");
        sb.append("dateline UNSIGNED BIG INT DEFAULT 0, ");
        sb.append("seq UNSIGNED BIG INT DEFAULT 0, ");
        sb.append("msgType INTEGER DEFAULT 0, ");
        sb.append("content TEXT DEFAULT '', ");
        sb.append("messageId TEXT DEFAULT '', ");
        // status starts at 0 for rows inserted without it; nothing in this class gives the values
        // a meaning.
        sb.append("status INTEGER DEFAULT 0");
        sb.append(");");

        db.execSQL(sb.toString());
    }

    /**
     * Each per-table call catches its own exception, so a failure on one table does not stop the
     * others. After a partial failure the four tables can end up with different columns.
     */
    public static void addColumnToAll(SQLiteDatabase db, String column, String type) {
        addColumn(db, "msg_0", column, type);
        addColumn(db, "msg_1", column, type);
        addColumn(db, "msg_2", column, type);
        addColumn(db, "msg_3", column, type);
    }

    /**
     * column and type go straight into the SQL text, so callers pass a fixed column name and
     * SQLite type such as "TEXT DEFAULT ''".
     */
    private static void addColumn(SQLiteDatabase db, String table, String column, String type) {
        try {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
