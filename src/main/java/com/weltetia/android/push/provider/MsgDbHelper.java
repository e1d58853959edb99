/*
 * Opens a per-user SQLite database named "records_<userId>.db" at schema version 3, creating the
 * conversation list and all message shards on first open. The name is read from a static userId
 * when the helper is constructed, so setUserId must run first; otherwise string concatenation puts
 * "null" into the name.
 */
package com.weltetia.android.push.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.android.push.provider.message.MsgListTable;
import com.weltetia.android.push.provider.message.ShardedMsgTable;

public class MsgDbHelper extends SQLiteOpenHelper {

    private static String userId;

    public MsgDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, getDbName(), factory, 3);
    }

    private void createTables(SQLiteDatabase database){
        MsgListTable.createTable(database);
        ShardedMsgTable.createAllTables(database);
    }

    public static synchronized String  getDbName(){
        return "records_" + userId + ".db";
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized void setUserId(String userId) {
        MsgDbHelper.userId = userId;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through, so upgrading from 1 adds messageId and status to every shard and
        // then isReply to the list. Upgrading from 2 adds only isReply.
        switch (oldVersion) {
            case 1:
                ShardedMsgTable.addColumnToAll(db, "messageId",
                        "TEXT DEFAULT ''");
                ShardedMsgTable.addColumnToAll(db, "status", "INTEGER DEFAULT 0");
            case 2:
                MsgListTable.addColumn(db, "isReply",
                        "INTEGER DEFAULT 0");
        }
    }
}
