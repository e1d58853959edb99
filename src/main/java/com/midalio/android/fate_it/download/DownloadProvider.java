package com.midalio.android.fate_it.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DownloadProvider extends ContentProvider {
    private SQLiteOpenHelper dbHelper = null;
    private static final UriMatcher URI_MATCHER;
    
    /**
     * Database version 1; onCreate and onUpgrade both go through migrate with the target version.
     */
    private final class DownloadDbHelper extends SQLiteOpenHelper {
		public DownloadDbHelper(Context context) {
			super(context, "downloads.db", null, 1);
		}

		/**
		 * For version 1, it creates the table and its indexes, then returns. Any other version
		 * returns at once without changes, so the loop body runs at most once.
		 */
		private void migrate(SQLiteDatabase db, int version) {
			while (version <= 1) {
				switch (version) {
				case 1:
					createDownloadsTable(db);
					createIndexes(db);
					return;

				default:
					return;
				}
			}
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Treats first creation as an upgrade from 0 to 1, so migrate(db, 1) creates the
			// schema.
			onUpgrade(db, 0, 1);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			migrate(db, newVersion);
		}
		// 创建下载表
		private void createDownloadsTable(SQLiteDatabase db) {
		}

		//创建索引
		private void createIndexes(SQLiteDatabase db) {
		}
	}

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        URI_MATCHER.match(uri);
        count = db.delete("downloads", selection, selectionArgs);
        return count;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value is
        // still appended to the returned URI.
        long rowId = db.insert("downloads", null, values);
        Context context = getContext();
        context.startService(new Intent(context, DownloadService.class));
        return ContentUris.withAppendedId(DownloadsContract.CONTENT_URI, rowId);
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        this.dbHelper = new DownloadDbHelper(getContext());
        Context context = getContext();
        // Starting the service here means it runs as soon as the provider is created in the app's
        // process.
        context.startService(new Intent(context, DownloadService.class));
        return true;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // Only authority "downloads" with path "my_downloads" matches (code 1); any other URI
        // throws.
        if (URI_MATCHER.match(uri) == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        cursor = db.query("downloads", projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor == null) {
            return null;
        }
        // Registers the cursor for change notifications on the queried URI, so observers can
        // requery after notifyChange.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updated = 0;
        this.dbHelper.getWritableDatabase();
        return updated;
    }

    static {
        // Built once at class load and shared by every provider instance.
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER = uriMatcher;
        uriMatcher.addURI("downloads", "my_downloads", 1);
    }
}
