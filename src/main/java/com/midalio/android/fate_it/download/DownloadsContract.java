package com.midalio.android.fate_it.download;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Shares the "downloads" authority; BaseColumns supplies the _id column name.
 */
class DownloadsContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://downloads");
}
