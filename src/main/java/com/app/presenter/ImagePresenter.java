package com.app.presenter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads pictures into views (Glide); an empty address leaves the default picture.
 */
public class ImagePresenter {
    private final int defaultResId;

    /** defaultResId: picture shown while loading or when loading fails; -1 for none. */
    public ImagePresenter(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public void displayImage(String url, ImageView view, int defaultResId) {
        if (TextUtils.isEmpty(url)) {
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

    /** A picture file of the device. */
    public void displayLocalImage(String path, ImageView view) {
        if (defaultResId > 0) {
            Glide.with(view).load(new File(path)).placeholder(defaultResId).into(view);
        } else {
            Glide.with(view).load(new File(path)).into(view);
        }
    }
}
