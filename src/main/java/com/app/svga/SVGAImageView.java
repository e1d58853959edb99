/*
 * Extends the library SVGA view with helpers that decode an animation from assets or an address
 * and then play it, load it without playing, or show it for a set time. All timed work goes
 * through one main-thread Handler. playEntity clears whatever is pending, posts a show-and-start
 * step after the delay, and posts a stop-and-hide step after delay plus duration. stopAnimation
 * and release both empty that queue. The optional dynamic entity is applied each time a decoded
 * item is set.
 */
package com.app.svga;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.app.model.CustomerCallback;

import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * An SVGA view that plays an animation from the app's assets or from an address.
 */
public class SVGAImageView extends com.opensource.svgaplayer.SVGAImageView {

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applied to every item set after this call; items already set keep the images they had.
     */
    private SVGADynamicEntity dynamicEntity;
    private CustomerCallback showCallback;
    /**
     * Uses the main looper so the delayed show and hide steps touch the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The images played in place of the animation's keys. */
    public void setDynamicEntity(SVGADynamicEntity dynamicEntity) {
        this.dynamicEntity = dynamicEntity;
    }

    /** Stops and lets go of the animation and its images. */
    public void release() {
        // Pending show or hide steps are dropped first, so a queued show cannot restart the
        // animation after release.
        handler.removeCallbacksAndMessages(null);
        // Passing true also clears the frame on screen.
        stopAnimation(true);
        setCallback(null);
        dynamicEntity = null;
    }

    public void playAsset(String name) {
        // A new parser is made for each call; the shared completion sets and starts the item, and
        // a failure does nothing.
        new SVGAParser(getContext()).decodeFromAssets(name, completion);
    }

    /** Loads an animation without playing it: the callback gets 0 when it is loaded, -1 when not. */
    public void loadAsset(String name, final CustomerCallback callback) {
        new SVGAParser(getContext()).decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Sets the item with the current dynamic entity but does not start it; the caller
                // can start it or pass getVideoEntity to playEntity.
                setVideoItem(videoItem, dynamicEntity);
                callback.customerCallback(0);
            }

            @Override
            public void onError() {
                callback.customerCallback(-1);
            }
        });
    }

    public SVGAVideoEntity getVideoEntity() {
        return getVideoItem();
    }

    /** Told (with 0) each time a timed animation comes into view. */
    public void setShowCallback(CustomerCallback showCallback) {
        this.showCallback = showCallback;
    }

    /** Shows and plays the animation after delay ms, for duration ms, then hides it. */
    public void playEntity(final SVGAVideoEntity entity, int delay, int duration) {
        // A second call cancels the first call's show and hide, so only the latest timing runs.
        handler.removeCallbacksAndMessages(null);
        // The view is hidden while waiting; for example, delay 500 and duration 3000 show it at
        // 500 ms and hide it at 3500 ms.
        setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVideoItem(entity, dynamicEntity);
                setVisibility(View.VISIBLE);
                startAnimation();
                if (showCallback != null) {
                    showCallback.customerCallback(0);
                }
            }
        }, delay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This goes through the override below, which empties the handler queue; at this
                // point no step of this timing is left in it.
                stopAnimation();
                setVisibility(View.GONE);
            }
        }, delay + duration);
    }

    /** As playEntity, with an animation of the app's assets. */
    public void playAssetTimed(String name, final int delay, final int duration) {
        new SVGAParser(getContext()).decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                playEntity(videoItem, delay, duration);
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void stopAnimation() {
        // Clearing here means any stop, whether called from this class or from outside, also
        // cancels a pending timed show.
        handler.removeCallbacksAndMessages(null);
        super.stopAnimation();
    }

    public void playUrl(String url) {
        try {
            new SVGAParser(getContext()).decodeFromURL(new URL(url), completion);
        } catch (MalformedURLException e) {
            // A malformed address goes to the same completion, whose onError does nothing.
            completion.onError();
        }
    }

    private final SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            setVideoItem(videoItem, dynamicEntity);
            startAnimation();
        }

        @Override
        public void onError() {
        }
    };
}
