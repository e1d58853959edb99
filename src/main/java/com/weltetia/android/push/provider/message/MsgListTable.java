/*
 * Defines the "msgList" table, which holds one row per other user (otheruid is UNIQUE) with that
 * conversation's unread count and latest-message fields. createTable and addColumn work on the
 * SQLiteDatabase directly, for creation and schema upgrades. The two delete helpers go through a
 * ContentResolver at CONTENT_URI instead.
 */
package com.weltetia.android.push.provider.message;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

public class MsgListTable implements BaseColumns {
    public static final Uri     CONTENT_URI                     = Uri.parse("content://com.dordevio.miliao.push.provider.push.message/msgList");

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS lets this run on every database open without touching an existing table or
        // its rows.
        sb.append("CREATE TABLE IF NOT EXISTS ").append("msgList").append(" ( ");
        sb.append(_ID).append(" INTEGER PRIMARY KEY, ");
        // UNIQUE means a second plain insert for the same otheruid fails, so callers must update
        // or replace the existing conversation row.
        sb.append("otheruid UNSIGNED BIG INT DEFAULT 0 UNIQUE, ");
        sb.append("otherNickName TEXT DEFAULT '', ");
        sb.append("otherAvatar TEXT DEFAULT '', ");
        sb.append("isSend INTEGER DEFAULT 0, ");
        sb.append("unReadNum INTEGER DEFAULT 0, ");
        sb.append("dateline UNSIGNED BIG INT DEFAULT 0, ");
        sb.append("seq UNSIGNED BIG INT DEFAULT 0, ");
        sb.append("msgType INTEGER DEFAULT 0, ");
        sb.append("content TEXT DEFAULT '', ");
        sb.append("isReply INTEGER DEFAULT 0");
        sb.append(");");

        db.execSQL(sb.toString());
    }

    public static void addColumn(SQLiteDatabase db, String column, String type) {
        // A failing ALTER TABLE, for example when the column already exists, is caught and
        // printed, so an upgrade step can run again without stopping.
        try {
            db.execSQL("ALTER TABLE " + "msgList" + " ADD COLUMN " + column + " " + type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean deleteByUid(ContentResolver cr, String otherUid) {
        // Returns true only when exactly one row was removed; since otheruid is unique, false
        // means no conversation existed for that user.
        return cr.delete(CONTENT_URI, "otheruid=?", new String[] { otherUid }) == 1;
    }
    
    public static int deleteAll(ContentResolver cr) {
        // The selection matches every row whose _id is not -1; the return value is the row count
        // the provider reports.
        return cr.delete(CONTENT_URI, BaseColumns._ID + "<>-1", null);
    }
}
