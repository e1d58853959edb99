/*
 * Serves the yaoyue cache table through a ContentProvider, keeping each user's database apart.
 * Every operation resolves the table from the URI. It then gets a database from a helper cached
 * per current user id, creating that helper the first time the user is seen. Unknown URIs and any
 * exception give an empty result: null for query and insert, 0 for update and delete.
 */
package com.midalio.android.fate_it.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.weltetia.android.push.provider.MsgDbHelper;

import java.util.HashMap;
import java.util.Map;

public class CacheProvider extends ContentProvider {

    /**
     * Keyed by MsgDbHelper.getUserId(). Entries are only added, so switching back to an earlier
     * user reuses that user's helper.
     */
    private Map<String, CacheDbHelper> helperMap = new HashMap<>();

    private SQLiteDatabase getReadDatabase(){
        if(helperMap.containsKey(com.weltetia.android.push.provider.MsgDbHelper.getUserId())){
            return helperMap.get(com.weltetia.android.push.provider.MsgDbHelper.getUserId()).getReadableDatabase();
        }
        CacheDbHelper helper = new CacheDbHelper(getContext(), null);
        helperMap.put(com.weltetia.android.push.provider.MsgDbHelper.getUserId(), helper);
        return helper.getReadableDatabase();
    }

    private String getTableName(Uri uri){
        String name = null;
        // This is a prefix match, so an item URI such as CONTENT_URI plus "/5" also maps to
        // yaoyue; any other URI returns null.
        if(uri.toString().startsWith(CacheContract.CONTENT_URI.toString())){
            name = "yaoyue";
        }
        return name;
    }

    private SQLiteDatabase getWriteDatabase(){
        if(helperMap.containsKey(MsgDbHelper.getUserId())){
            return helperMap.get(MsgDbHelper.getUserId()).getWritableDatabase();
        }
        CacheDbHelper helper = new CacheDbHelper(getContext(), null);
        helperMap.put(MsgDbHelper.getUserId(), helper);
        return helper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        // Databases are opened lazily by the get*Database methods on first access.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String table = getTableName(uri);
        if (table != null) {
            try{
                queryBuilder.setTables(table);
                // No grouping or having is applied; the caller's columns, selection and sort order
                // pass through unchanged.
                Cursor cursor = queryBuilder.query(getReadDatabase(), columns, selection, selectionArgs, null, null, sortOrder);
                return cursor;
            }catch (Exception e){
                //ignore the exception;
            }
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTableName(uri);
        if(table != null){
            try {
                long rowId = getWriteDatabase().insert(table, null,  values);
                // SQLite insert returns -1 on failure, so only a positive row id yields a URI; for
                // example, row 5 gives CONTENT_URI/5.
                if (rowId > 0) {
                    Uri returnUri = ContentUris.withAppendedId(uri, rowId);
                    return returnUri;
                }
            }catch (Exception e){
                //ignore the exception;
            }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        if(table != null){
            try{
                return getWriteDatabase().update(table, values, selection, selectionArgs);
            }catch (Exception e){
                //ignore the exception;
            }
        }
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        if(table != null){
            try{
                return getWriteDatabase().delete(table, selection, selectionArgs);
            }catch (Exception e){
                //ignore the exception;
            }
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared for these URIs.
        return null;
    }
}
