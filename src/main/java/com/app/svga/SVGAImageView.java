package com.app.svga;

import android.content.Context;
import android.util.AttributeSet;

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

    private SVGADynamicEntity dynamicEntity;

    /** The images played in place of the animation's keys. */
    public void setDynamicEntity(SVGADynamicEntity dynamicEntity) {
        this.dynamicEntity = dynamicEntity;
    }

    /** Stops and lets go of the animation and its images. */
    public void release() {
        stopAnimation(true);
        setCallback(null);
        dynamicEntity = null;
    }

    public void playAsset(String name) {
        new SVGAParser(getContext()).decodeFromAssets(name, completion);
    }

    public void playUrl(String url) {
        try {
            new SVGAParser(getContext()).decodeFromURL(new URL(url), completion);
        } catch (MalformedURLException e) {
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
