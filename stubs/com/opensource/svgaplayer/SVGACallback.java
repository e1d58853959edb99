/* Stand-in for SVGAPlayer's SVGACallback (no SVGA decoding here): SVGAImageView reports onFinished when its (placeholder-only) playback ends. */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
