/*
 * Wraps two prebuilt Gson instances that pretty-print, serialize nulls and are limited to version
 * 1.0; the second also skips fields without @Expose. Parsing uses the first, and toJsonOption
 * picks between them.
 */
package com.midalio.android.fate_it.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson gson;
    private static final Gson exposeOnlyGson;

    static {
        gson = createGson(true, false);
        exposeOnlyGson = createGson(true, true);
    }

    private static final Gson createGson(boolean serializeNulls, boolean isExclude) {
        final GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }
        // Fields marked with @Since above 1.0 are left out by both instances.
        builder.setVersion(1.0);
        builder.setPrettyPrinting();
        if (isExclude) {
            builder.excludeFieldsWithoutExposeAnnotation();
        }
        return builder.create();
    }

    public static final <V> V fromJson(final String json, final Class<V> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static final <V> V fromJsonType(final String json, final Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static final String toJson2(Object obj) {
        // A default Gson built on each call: no pretty printing, null fields omitted, and no
        // version or @Expose filtering.
        final Gson gson2 = new Gson();
        return gson2.toJson(obj);
    }

    public static final String toJsonOption(final Object object, final boolean onlyExport) {
        return (onlyExport ? exposeOnlyGson : gson).toJson(object);
    }
}
