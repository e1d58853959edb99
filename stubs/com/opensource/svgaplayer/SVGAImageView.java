/* Stand-in for SVGAPlayer's SVGAImageView (no SVGA decoding here): an ImageView that keeps showing its placeholder drawable; starting an animation reports onFinished to the callback. */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /** What stays on screen after playback; the placeholder stays in either mode here. */
    public enum FillMode { Backward, Forward }

    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private SVGADynamicEntity dynamicItem;
    private int loops;
    private boolean animating;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable finish = () -> {
        animating = false;
        if (callback != null) callback.onFinished();
    };

    public SVGAImageView(Context context) { super(context); }

    public SVGAImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCallback(SVGACallback callback) { this.callback = callback; }

    public void setLoops(int loops) { this.loops = loops; }

    public int getLoops() { return loops; }

    /** Accepted for the callers; without decoded frames the placeholder stays whatever the mode. */
    public void setFillMode(FillMode fillMode) {}

    /** Accepted for the callers; the placeholder is never cleared. */
    public void setClearsAfterStop(boolean clearsAfterStop) {}

    public void setVideoItem(SVGAVideoEntity videoItem) { setVideoItem(videoItem, null); }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public SVGAVideoEntity getVideoItem() { return videoItem; }

    public boolean isAnimating() { return animating; }

    /**
     * Only posts onFinished for the next main-loop pass. Unlike SVGAPlayer, loops 0 does not
     * repeat forever, and onStep and onRepeat never fire.
     */
    public void startAnimation() {
        main.removeCallbacks(finish);
        animating = true;
        main.post(finish);
    }

    public void stopAnimation() { stopAnimation(false); }

    public void stopAnimation(boolean clear) {
        main.removeCallbacks(finish);
        animating = false;
        if (clear) setVideoItem(null);
    }
}
