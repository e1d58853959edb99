package com.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language: the one the user chose (saved as a language tag), else the system's.
 */
public class LocalManageUtil {
    private static final String PREFS = "app_language";
    private static final String LANGUAGE = "language";

    public static void setLocal(Context context) {
        String tag = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LANGUAGE, "");
        // With no saved tag, the system's language.
        Locale locale = TextUtils.isEmpty(tag) ? Locale.getDefault() : Locale.forLanguageTag(tag);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        // Only affects strings loaded after this, from this context's resources.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
