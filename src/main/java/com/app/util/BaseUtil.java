package com.app.util;

import android.net.Uri;
import android.util.Size;

/**
 * Small helpers on addresses.
 */
public class BaseUtil {

    /**
     * The size an image address gives in its query ("?width=40&height=12"), or null when it gives
     * none.
     */
    public static Size getImageSizeByUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // A missing or non-numeric parameter throws and gives null; "?width=40&height=12"
            // gives 40 x 12.
            return new Size(Integer.parseInt(uri.getQueryParameter("width")), Integer.parseInt(uri.getQueryParameter("height")));
        } catch (Exception e) {
            return null;
        }
    }
}
