package com.app.cutout.callback;

import android.graphics.Rect;

import java.util.List;

/**
 * The display cutout of a screen: whether it has one, and where.
 */
public class InsetsInfo {
    public final boolean hasCutout;
    public final List<Rect> cutoutRects;

    public InsetsInfo(boolean hasCutout, List<Rect> cutoutRects) {
        this.hasCutout = hasCutout;
        // The list is kept as given, not copied, so later changes to it show here.
        this.cutoutRects = cutoutRects;
    }
}
