/* Stand-in for the Umeng share SDK's image media (not served here): constructors the code calls, holds nothing. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {}

    public UMImage(Context context, String url) {}
}
