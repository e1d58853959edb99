package com.app.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Loads pictures into views (Glide); an empty address leaves the default picture.
 */
public class ImagePresenter {
    /**
     * Every use tests for a value above 0, so both -1 and 0 mean no default picture.
     */
    private final int defaultResId;

    /** defaultResId: picture shown while loading or when loading fails; -1 for none. */
    public ImagePresenter(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public void displayImage(String url, ImageView view, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
            // With no default, an empty url leaves whatever the view showed before.
            if (defaultResId > 0) {
                view.setImageResource(defaultResId);
            }
            return;
        }
        if (defaultResId > 0) {
            Glide.with(view).load(url).placeholder(defaultResId).error(defaultResId).into(view);
        } else {
            Glide.with(view).load(url).into(view);
        }
    }

    /** With the default picture given at construction. */
    public void displayImage(String url, ImageView view) {
        displayImage(url, view, defaultResId);
    }

    /** A round picture. */
    public void displayAvatar(String url, ImageView view) {
        // An empty url falls back to the square default picture, not a round one.
        if (TextUtils.isEmpty(url)) {
            displayImage(url, view);
            return;
        }
        // No placeholder or error picture here, unlike displayImage.
        Glide.with(view).load(url).circleCrop().into(view);
    }

    /** The callback gets true once the picture shows, false when it can't be loaded. */
    public void displayImage(String url, ImageView view, final RequestDataCallback<Boolean> callback) {
        // callback must not be null. An empty url is not caught here and no default picture is
        // set.
        Glide.with(view).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.dataCallback(false);
                // Returning false lets Glide go on and set the view itself after the callback.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                callback.dataCallback(true);
                return false;
            }
        }).into(view);
    }

    /** The callback gets the picture, or null when it can't be loaded. */
    public void loadBitmap(String url, final RequestDataCallback<Bitmap> callback) {
        // Uses the app context, so the load is not tied to a screen and may answer after the
        // screen has left.
        Glide.with(RuntimeData.getInstance().getContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                callback.dataCallback(bitmap);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                callback.dataCallback(null);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /** The first frame of a video file of the device. */
    public void displayVideoCover(String path, ImageView view) {
        // Same path as a local picture; Glide takes the frame from the video file itself.
        displayLocalImage(path, view);
    }

    /** A picture file of the device. */
    public void displayLocalImage(String path, ImageView view) {
        if (defaultResId > 0) {
            // Only a placeholder is set here, with no error picture.
            Glide.with(view).load(new File(path)).placeholder(defaultResId).into(view);
        } else {
            Glide.with(view).load(new File(path)).into(view);
        }
    }

    /** A blurred copy (a chat's background): shrunk by 4 for each step of radius, then stretched back. */
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        // A radius of 0 or less gives a scale of 1, a same-size copy with no blur. With radius 2
        // the scale is 8, so 400x240 becomes 50x30 and is then stretched back to 400x240.
        int scale = Math.max(1, 4 * radius);
        // Each side is kept at least 1 pixel, because createScaledBitmap throws on a size of 0.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / scale), Math.max(1, bitmap.getHeight() / scale), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
