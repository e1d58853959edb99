/* Stand-in for Facebook's Stetho debug bridge (not served here): called member only, opens nothing. */
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    /**
     * Ignores context, while the library registers DevTools inspection and dumpapp for the app.
     */
    public static void initializeWithDefaults(Context context) {}
}
