package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An SVGA view for badges: plays an address given to it, or shows a picture set on it.
 */
public class AutoSvgaImageView extends SVGAImageView {

    /**
     * Adds nothing to SVGAImageView.
     */
    public AutoSvgaImageView(Context context) {
        super(context);
    }

    /**
     * The constructor used when inflated from a layout.
     */
    public AutoSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
