/*
 * Thin wrappers over one shared Gson instance for converting objects to and from JSON.
 */
package com.midalio.android.fate_it.net.util;

import com.google.gson.Gson;

public class RtmErrorFormatter<T> {
    public static Gson GSON = new Gson();

    public static <T> T fromJson(Class<T> tClass, String json) throws IllegalAccessException, InstantiationException {
        try {
            return GSON.fromJson(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse error, falls back to a new instance built with the class's no-argument
            // constructor.
            return tClass.newInstance();
        }
    }


    public static <T> String toJson(T json) {
        return GSON.toJson(json);
    }
}
