/*
 * Defines the content URI whose prefix CacheProvider maps to the yaoyue table.
 */
package com.midalio.android.fate_it.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public class CacheContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.dordevio.miliao.providers.Cache/YaoYue");

}
