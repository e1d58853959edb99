/* Stand-in for SVGAPlayer's SVGAParser (no SVGA decoding here): checks that the asset or URL exists and completes with an empty SVGAVideoEntity, or reports an error. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) { this.context = context; }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        boolean found;
        try (InputStream in = context.getAssets().open(name)) {
            found = in != null;
        } catch (Exception e) {
            found = false;
        }
        finish(found ? new SVGAVideoEntity(name) : null, callback);
    }

    /**
     * Nothing is fetched here: any non-null URL completes with an empty entity, while the library
     * downloads and parses the file and reports an error when that fails.
     */
    public void decodeFromURL(URL url, ParseCompletion callback) {
        finish(url == null ? null : new SVGAVideoEntity(url.toString()), callback);
    }

    private void finish(SVGAVideoEntity entity, ParseCompletion callback) {
        if (callback == null) return;
        main.post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }
}
