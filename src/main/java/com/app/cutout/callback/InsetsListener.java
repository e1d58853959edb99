package com.app.cutout.callback;

/**
 * Told the display cutout of a screen once its window is laid out.
 */
public interface InsetsListener {
    /**
     * info.cutoutRects gives the cutout's areas when hasCutout is true.
     */
    void onResult(InsetsInfo info);
}
