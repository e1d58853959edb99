/*
 * Opens a per-user SQLite cache database at version 1 and creates its single yaoyue table when the
 * file is new.
 */
package com.midalio.android.fate_it.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weltetia.android.push.provider.MsgDbHelper;

public class CacheDbHelper extends SQLiteOpenHelper {

    private static final String TAG = CacheDbHelper.class.getSimpleName();

    public CacheDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, getDbName(), factory, 1);
    }

    /**
     * The user id is read when the helper is built, so user 42 gets "42_cache.db", and a later id
     * change needs a new helper.
     */
    public static String getDbName(){
        String dbName = MsgDbHelper.getUserId() + "_cache.db";
        return dbName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createTables(SQLiteDatabase db) {
        executeSql(db, getCreateTableSql());
    }

    public static String getCreateTableSql(){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("yaoyue");
        sql.append(" ( ");
        sql.append(CacheContract._ID).append(" INTEGER PRIMARY KEY, ");
        // uid is UNIQUE, so inserting a second row with the same uid fails; is_yaoyue defaults to
        // 0.
        sql.append("uid UNSIGNED BIG INT DEFAULT 0 UNIQUE, ");
        sql.append("is_yaoyue INTEGER DEFAULT 0");
        sql.append(")");
        sql.append(";");
        return sql.toString();
    }

    private void executeSql(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            Log.d(TAG, "createTable fail", e);
        }
    }
}
