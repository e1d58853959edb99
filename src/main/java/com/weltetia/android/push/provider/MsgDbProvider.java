/*
 * Serves the conversation list table and the four message shards from the current user's database.
 * Each operation resolves a table from the URI prefix and returns a neutral result when no table
 * matches or any exception is thrown: null for insert and query, 0 for delete and update.
 * Databases are opened lazily and cached per user id, so changing MsgDbHelper's user id moves
 * later calls to another database file.
 */
package com.weltetia.android.push.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.weltetia.android.push.provider.message.MsgListTable;
import com.weltetia.android.push.provider.message.ShardedMsgTable;

import java.util.HashMap;
import java.util.Map;

public class MsgDbProvider extends ContentProvider {

    /**
     * Cache of writable databases keyed by user id; HashMap also accepts a null key.
     */
    private Map<String, SQLiteDatabase> databases = new HashMap<>();

    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.dordevio.miliao.push.provider.push.message", "msgList", 1);
        uriMatcher.addURI("com.dordevio.miliao.push.provider.push.message", "msgList/#", 2);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase openDatabase() {
        // A helper is built on every call, but getWritableDatabase runs only on a cache miss.
        SQLiteOpenHelper helper = new MsgDbHelper(getContext(), null);
        if (databases.containsKey(MsgDbHelper.getUserId())){
            return databases.get(MsgDbHelper.getUserId());
        }

        SQLiteDatabase database = helper.getWritableDatabase();
        databases.put(MsgDbHelper.getUserId(),database);
        return database;
    }

    private String getTableName(Uri uri) {
        String uriString = uri.toString();
        // Prefix matching lets an id-suffixed URI from ContentUris.withAppendedId resolve to the
        // same table, which the DAO's updates rely on. The list URI is checked first.
        if (uriString.startsWith(MsgListTable.CONTENT_URI.toString())) {
            return "msgList";
        } else if (uriString.startsWith(ShardedMsgTable.MSG_0_URI.toString())) {
            return "msg_0";
        } else if (uriString.startsWith(ShardedMsgTable.MSG_1_URI.toString())) {
            return "msg_1";
        } else if (uriString.startsWith(ShardedMsgTable.MSG_2_URI.toString())) {
            return "msg_2";
        } else if (uriString.startsWith(ShardedMsgTable.MSG_3_URI.toString())) {
            return "msg_3";
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        int result = 0;
        if (table != null) {
            try {
                SQLiteDatabase database = openDatabase();
                result = database.delete(table, selection, selectionArgs);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTableName(uri);
        Uri newUri = null;
        if (table != null) {
            try {
                SQLiteDatabase database = openDatabase();
                long newWeatherId = database.insert(table, null, values);
                // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a
                // URI; otherwise null is returned.
                if (newWeatherId > 0) {
                    newUri = ContentUris.withAppendedId(uri, newWeatherId);
                }
            } catch (Exception e) {

            }
        }
        return newUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String table = getTableName(uri);
        Cursor cursor = null;
        if (table != null){
           try {
               queryBuilder.setTables(table);
               SQLiteDatabase database = openDatabase();
               // Without grouping or having clauses, a null projection returns all columns of the
               // single table.
               cursor = queryBuilder.query(database, projection, selection, selectionArgs,
                       null, null, sortOrder);
           }catch (Exception e){

           }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        int result = 0;
        if (table != null) {
            try {
                SQLiteDatabase database = openDatabase();
                result = database.update(table, values, selection, selectionArgs);
            } catch (Exception e) {

            }
        }
        return result;
    }
}
